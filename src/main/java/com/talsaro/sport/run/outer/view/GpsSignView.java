/*
 * Draws one filled bar as a GPS signal mark. Sign picks its color at draw time, and status picks
 * its top offset when the size changes. onSizeChanged computes the rectangle from the view's size,
 * and onDraw only paints it. Neither setter redraws or recomputes, so a new sign shows on the next
 * draw and a new status only after the next size change.
 */
package com.talsaro.sport.run.outer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talsaro.rejoice.huawei.R;

public class GpsSignView extends View {

    int height;
    int width;
    int sign;
    /**
     * Starts at 1, so a view sized before setStatus is called gets a 10 px top offset.
     */
    private int status = 1;
    RectF rect;
    int margin;
    int minSide;
    int bottomMargin;
    private Paint paint;

    public GpsSignView(Context context) {
        super(context);
        initDrawing();
    }

    public GpsSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawing();
    }

    public GpsSignView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawing();
    }

    private void initDrawing() {
        rect = new RectF();
        paint = new Paint();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(getResources().getColor(R.color.gray_light));
        // Light gray by default; only sign 1 switches the bar to white.
        switch (sign) {
            case 1:
                paint.setColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
        canvas.drawRect(rect, paint);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        int m_top = 0;

        // Status 1, 2 and 3 give top offsets of 10, 20 and 30 px; any other value gives 0.
        switch (status) {
            case 1:
                m_top = 10;
                break;
            case 2:
                m_top = 20;
                break;
            case 3:
                m_top = 30;
                break;
            default:
                break;
        }
        this.width = width;
        this.height = height;
        this.minSide = Math.min(width, height);
        this.margin = minSide / 5;
        this.bottomMargin = height / 10;
        // Left sits margin+6 in from the right edge, top is the offset plus margin, right is the
        // height, and bottom is the height less a tenth. For a 100×100 view with status 1 this
        // gives (74, 30, 100, 90).
        rect.set(width - margin - 6, m_top + margin, height, height
                - bottomMargin);
    }

}
