// Stand-in for aigestudio WheelPicker 1.0.x WheelCurvedPicker: items shrink and fade away from the middle, as on a drum.
package com.aigestudio.wheelpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class WheelCurvedPicker extends WheelCrossPicker {

    public WheelCurvedPicker(Context context) {
        super(context);
    }

    public WheelCurvedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawItem(Canvas canvas, String text, float centerX, float centerY, float offset) {
        float radius = Math.max(centerY - getPaddingTop(), 1f);
        // The item sits on a drum of the picker's half height: its angle decides its height and size.
        double angle = Math.max(-Math.PI / 2, Math.min(Math.PI / 2, offset / radius));
        float scale = (float) Math.cos(angle);
        float y = centerY + (float) (Math.sin(angle) * radius);
        int alpha = paint.getAlpha();
        paint.setAlpha((int) (alpha * Math.max(0.2f, scale)));
        canvas.save();
        canvas.scale(1f, scale, centerX, y);
        float baseline = y - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, centerX, baseline, paint);
        canvas.restore();
        paint.setAlpha(alpha);
    }
}
