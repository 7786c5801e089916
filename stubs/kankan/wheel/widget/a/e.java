// Stand-in for kankan android-wheel's numeric adapter (obfuscated a.e): the numbers min..max, optionally formatted.
package kankan.wheel.widget.a;

import android.content.Context;

public class e extends b {

    private final int min;
    private final int max;
    private final String format;

    public e(Context context, int min, int max) {
        this(context, min, max, null);
    }

    public e(Context context, int min, int max, String format) {
        super(context);
        this.min = min;
        this.max = max;
        this.format = format;
    }

    @Override
    public int a() {
        return max - min + 1;
    }

    @Override
    protected CharSequence a(int index) {
        if (index < 0 || index >= a()) {
            return null;
        }
        int value = min + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
