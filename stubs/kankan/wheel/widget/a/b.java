// Stand-in for kankan android-wheel's text adapter (obfuscated a.b): rows are TextViews showing a(index).
package kankan.wheel.widget.a;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class b {

    private static final int DEFAULT_TEXT_COLOR = 0xFF101010;
    private static final int DEFAULT_TEXT_SIZE_SP = 18;

    protected final Context context;
    private int textColor = DEFAULT_TEXT_COLOR;
    private int itemResource;

    protected b(Context context) {
        this.context = context;
    }

    /** Number of items. */
    public abstract int a();

    /** Text of the item at index. */
    protected abstract CharSequence a(int index);

    /** Text colour of the default rows (not of rows from an item layout, which keep their own). */
    public void b(int color) {
        textColor = color;
    }

    /** Layout for each row: a TextView, or a layout holding one. */
    public void d(int layoutResource) {
        itemResource = layoutResource;
    }

    /** Builds the row for index, or null when index is outside 0..a()-1. */
    public View getItemView(int index, ViewGroup parent) {
        if (index < 0 || index >= a()) {
            return null;
        }
        TextView textView;
        View row;
        if (itemResource != 0) {
            row = LayoutInflater.from(context).inflate(itemResource, parent, false);
            textView = findTextView(row);
        } else {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            // Default rows get 18 sp here, while the library's text adapter defaults to 24 and
            // also makes its rows bold, single-line sans-serif.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP);
            textView.setTextColor(textColor);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                    context.getResources().getDisplayMetrics());
            textView.setPadding(0, pad, 0, pad);
            row = textView;
        }
        if (textView != null) {
            CharSequence text = a(index);
            textView.setText(text == null ? "" : text);
        }
        return row;
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
