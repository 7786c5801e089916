/*
 * Shows text in which names wrapped in colons, such as :smile:, are drawn as inline images.
 * setEmoticonText finds each such name with a shared regex and looks it up in EmoticonMap. It then
 * lays an image span over the colons and the name, loading the bitmap through ResBmpCache, while
 * names with no entry stay as plain text. Each span sizes its image to the height of the text
 * line.
 */
package com.talsaro.sport.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonTextView extends TextView{
    public EmoticonTextView(Context context) {
        super(context);
        init();
    }

    public EmoticonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmoticonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EmoticonTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private static class MyImageSpan extends ImageSpan{
        public MyImageSpan(Context context, Bitmap bitmap) {
            super(context, bitmap);
        }

        // Scales the image to the line height, keeping its aspect ratio.
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Paint.FontMetricsInt fontmetricsInt = paint.getFontMetricsInt();
            // Line height is measured from the font's ascent to its bottom, so the image fills the
            // full line.
            int titleHeight = fontmetricsInt.bottom - fontmetricsInt.ascent;
            Drawable d = getDrawable();
            Rect bounds = d.getBounds();
            int scale1 = titleHeight;
            float scale2 = bounds.width() * 1.0f / (bounds.height());
            // Example: a 64 by 48 image on a 40 pixel line gives a ratio of 1.33 and a width of
            // 53, so the bounds become 53 by 40.
            int width = (int) (scale2 * scale1);

            d.setBounds(0, 0, width, scale1);
            return scale1;
        }
    }

    /**
     * Compiled once, by the first instance's init, and shared by all instances; setEmoticonText
     * relies on a constructor having set it.
     */
    private static Pattern sPattern = null;

    private void init(){
        if(sPattern == null){
            // Group 1 is the name, 1 to 30 lower-case letters, digits or underscores. The leading
            // .? may take one character before the opening colon, so the match start is not always
            // the colon's position, and group 1's start is used instead.
            sPattern = Pattern.compile(".?:([0-9a-z_]{1,30}):");
        }

        TextPaint paint = getPaint();
        paint.setAntiAlias(true);
    }

    public void setEmoticonText(CharSequence ac){
        Matcher matcher = sPattern.matcher(ac);
        if(matcher.find()){
            SpannableString str = new SpannableString(ac);

            do {
                String v = matcher.group(1);
                Integer emoticonKey = EmoticonMap.emoticonKey(v);
                // EmoticonMap returns -1 for an unknown name, and the text is left untouched for
                // it.
                if(emoticonKey > 0){
                    // span covers the name together with its surrounding colons
                    int start = matcher.start(1) - 1;
                    String group = v;
                    int path = emoticonKey;
                    // Example: in "hi :smile:", group 1 starts at 4, so start is 3 and end is 3 +
                    // 5 + 2 = 10, covering indices 3 to 9.
                    int end = start + group.length() + 2;
                    if(path > 0){
                        ImageSpan span = new MyImageSpan(getContext(), ResBmpCache.emoticonBmp(getContext(), path).bitmap());
                        str.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } while(matcher.find());
            setText(str);
        }
        else{
            // With no emoticon syntax in the text, it is set as given, with no SpannableString
            // made.
            setText(ac);
        }
    }
}
