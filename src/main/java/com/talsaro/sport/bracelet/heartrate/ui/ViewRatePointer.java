/*
 * Draws a rate scale with five equal blocks from blue to red across the top half and a filled
 * triangle in the bottom half. The triangle's tip touches the bar at ratePercentage of the view
 * width. The fraction is set directly or derived from a rate using the same bands as the ring
 * view. The triangle takes the color of the fifth of the width the fraction falls in.
 */
package com.talsaro.sport.bracelet.heartrate.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.talsaro.rejoice.huawei.R;

public class ViewRatePointer extends View {

    /**
     * Each constant is the center of one block as a fraction of width; block 0 spans 0–0.2, so its
     * center is 0.1.
     */
    public static final float POS_BLUE = 0.1f;
    public static final float POS_GREEN = 0.3f;
    public static final float POS_YELLOW = 0.5f;
    public static final float POS_ORANGE = 0.7f;
    public static final float POS_RED = 0.9f;

    public ViewRatePointer(Context context) {
        super(context);
    }

    public ViewRatePointer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewRatePointer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Expected to lie in 0 to 1. Outside that range no color branch in onDraw matches, so each
     * pass keeps the color of the block just drawn and the last, visible triangle is red.
     */
    private float ratePercentage = POS_YELLOW;
    /**
     * Recomputed on every draw from the current width, so it only holds the x of the most recent
     * draw.
     */
    private float pointerX;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = this.getWidth();
        int height = this.getHeight();

        int colorBlockHeight = height / 2;
        // Integer division means width 503 gives blocks 100 wide, leaving the rightmost 3 pixels
        // unpainted.
        int colorBlockWidth = width / 5;
        // Only the base width comes from this value. The drawn triangle spans y from
        // colorBlockHeight to 2 × colorBlockHeight, so a height of 80 gives a triangle 40 tall and
        // 50 wide.
        float triangleHeight = 1.25F * colorBlockHeight;
        float triangleWidth = triangleHeight;

        pointerX = this.getWidth() * ratePercentage;

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // The triangle path is rebuilt and filled at the same place on each of the five passes;
        // for a fraction in 0 to 1 every pass uses the same color.
        for (int i = 0; i < 5; i++) {
            Rect rect = new Rect(i * colorBlockWidth, 0, (i + 1) * (colorBlockWidth), colorBlockHeight);
            switch (i) {
                case 0:
                    paint.setColor(getResources().getColor(R.color.rate_blue));
                    break;
                case 1:
                    paint.setColor(getResources().getColor(R.color.rate_green));
                    break;
                case 2:
                    paint.setColor(getResources().getColor(R.color.rate_yellow));
                    break;
                case 3:
                    paint.setColor(getResources().getColor(R.color.rate_orange));
                    break;
                case 4:
                    paint.setColor(getResources().getColor(R.color.rate_red));
                    break;
            }
            canvas.drawRect(rect, paint);

            Path path = new Path();
            path.moveTo(pointerX, colorBlockHeight);
            path.lineTo(pointerX + triangleWidth / 2.0F, colorBlockHeight * 2);
            path.lineTo(pointerX - triangleWidth / 2.0F, colorBlockHeight * 2);
            path.close();

            // The default fill style fills the triangle. Each band is a fifth of the width, and
            // 1.0 is included in red.
            if(ratePercentage >= 0 && ratePercentage < 0.2){
                paint.setColor(getResources().getColor(R.color.rate_blue));
            }else if(ratePercentage >= 0.2 && ratePercentage < 0.4){
                paint.setColor(getResources().getColor(R.color.rate_green));
            }else if(ratePercentage >= 0.4 && ratePercentage < 0.6){
                paint.setColor(getResources().getColor(R.color.rate_yellow));
            }else if(ratePercentage >= 0.6 && ratePercentage < 0.8){
                paint.setColor(getResources().getColor(R.color.rate_orange));
            }else if(ratePercentage >= 0.8 && ratePercentage <= 1.0){
                paint.setColor(getResources().getColor(R.color.rate_red));
            }

            canvas.drawPath(path, paint);
        }

    }

    /**
     * No clamping and no redraw request; values outside 0 to 1 lose the pointer's own color.
     */
    public void setRatePercentage(float percentage){
        this.ratePercentage = percentage;
    }

    /**
     * Uses the same thresholds as the ring's color bands. For example, 100 maps to POS_ORANGE, so
     * the tip lands at 0.7 × width. No redraw is requested here.
     */
    public void setTrianglePositionByRate(int realTimeRate){
        if(realTimeRate <= 65){
            ratePercentage = POS_BLUE;
        }else if(realTimeRate > 65 && realTimeRate <= 72){
            ratePercentage = POS_GREEN;
        }else if(realTimeRate > 72 && realTimeRate <= 99){
            ratePercentage = POS_YELLOW;
        }else if(realTimeRate > 99 && realTimeRate <= 126){
            ratePercentage = POS_ORANGE;
        }else if(realTimeRate > 126){
            ratePercentage = POS_RED;
        }
    }

}
