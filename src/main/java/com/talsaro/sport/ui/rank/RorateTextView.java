/*
 * TextView that draws its content rotated by degree degrees around its centre; onDraw rotates the
 * canvas before the normal TextView drawing.
 */
package com.talsaro.sport.ui.rank;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RorateTextView extends TextView {

    private int degree;

    public RorateTextView(Context context) {
        super(context);
    }

    public RorateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The pivot uses integer halves: a 200x101 view rotates around (100, 50).
        canvas.rotate(degree, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        super.onDraw(canvas);
    }

    /**
     * Only stores the angle; it takes effect on the next draw.
     */
    public void setDegree(int degree) {
        this.degree = degree;
    }
}
