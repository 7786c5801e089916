/*
 * Draws a heart-rate zone ring: a thick stroked circle ringWidth pixels wide between two 2-pixel
 * circles, all in one color. The color is set directly or picked from a rate band. The center sits
 * at half the shorter side on both axes, so in a non-square view the ring sits in the top-left
 * corner.
 */
package com.talsaro.sport.bracelet.heartrate.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talsaro.rejoice.huawei.R;

public class RingView extends View {

    private int ringWidth = 35;
    /**
     * Only the two-argument constructor gives a default (yellow); with the one-argument
     * constructor it stays 0 until a setter runs.
     */
    private int ringColor;

    public RingView(Context context) {
        super(context);
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringColor = getResources().getColor(R.color.rate_yellow);
    }

    public void setRingWidth(int ringWidth) {
        this.ringWidth = ringWidth;
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
    }

    /**
     * Bands are up to 65 blue, 66–72 green, 73–99 yellow, 100–126 orange and above 126 red, so 80
     * gives yellow. Nothing here invalidates the view, so the caller must trigger a redraw.
     */
    public void setRingColorByRate(int rate) {
        if (rate <= 65) {
            ringColor = getResources().getColor(R.color.rate_blue);
        } else if (rate > 65 && rate <= 72) {
            ringColor = getResources().getColor(R.color.rate_green);
        } else if (rate > 72 && rate <= 99) {
            ringColor = getResources().getColor(R.color.rate_yellow);
        } else if (rate > 99 && rate <= 126) {
            ringColor = getResources().getColor(R.color.rate_orange);
        } else {
            ringColor = getResources().getColor(R.color.rate_red);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = this.getWidth();
        int height = this.getHeight();

        int radius = 0;
        int circleX = 0;
        int circleY = 0;
        if(width > height){
            // Half the stroke is subtracted because a stroke is centered on its path: height 200
            // and ringWidth 35 give 100 - 17 = 83, so the stroke's outer edge lands at 100.5.
            radius = height/2 - ringWidth/2;
            circleX = height/2;
            circleY = height/2;
        }else{
            radius = width/2 - ringWidth/2;
            circleX = width/2;
            circleY = width/2;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ringColor);
        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(2);
        canvas.drawCircle(circleX, circleY, width/2, paint);

        paint.setStrokeWidth(ringWidth);
        canvas.drawCircle(circleX, circleY, radius, paint);

        paint.setStrokeWidth(2);
        canvas.drawCircle(circleX, circleY, width/2 - ringWidth, paint);
    }

}
