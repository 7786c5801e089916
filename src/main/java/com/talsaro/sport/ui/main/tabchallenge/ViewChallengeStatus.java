/*
 * A TextView that paints a slanted, parallelogram-shaped background in bgColor and then draws its
 * text over it. setBgColor redraws only when the color actually changes, and the starting color is
 * the green color resource.
 */
package com.talsaro.sport.ui.main.tabchallenge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;

public class ViewChallengeStatus extends TextView {
    private Paint paint;
    private int bgColor;

    public ViewChallengeStatus(Context context) {
        super(context);
        init();
    }

    public ViewChallengeStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewChallengeStatus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ViewChallengeStatus(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        bgColor = getResources().getColor(R.color.green);
    }

    public void setBgColor(int color) {
        if (color != bgColor) {
            bgColor = color;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int mw = getMeasuredWidth();
        int mh = getMeasuredHeight();
        // The slant is a third of the height: for a view of 90 by 30 pixels the corners are
        // (10,0), (90,0), (80,30) and (0,30).
        int diff = mh / 3;
        path.moveTo(diff, 0);
        path.lineTo(mw, 0);
        path.lineTo(mw - diff, mh);
        path.lineTo(0, mh);
        path.close();
        paint.setColor(bgColor);
        canvas.drawPath(path, paint);
        // Called after the fill so the text is drawn on top of the shape.
        super.onDraw(canvas);
    }
}
