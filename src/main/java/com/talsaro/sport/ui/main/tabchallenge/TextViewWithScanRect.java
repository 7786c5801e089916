/*
 * A TextView that reads scan-effect settings from its styled attributes and, in onDraw, draws an
 * extra path over the text, shifted horizontally by scanOffset. The offset comes from a
 * ValueAnimator through onAnimationUpdate, which redraws the view on every frame. The overlay is
 * drawn only while enabled is true and both scanPath and scanPaint are set.
 */
package com.talsaro.sport.ui.main.tabchallenge;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;

public class TextViewWithScanRect extends TextView implements ValueAnimator.AnimatorUpdateListener {

    private static final String TAG = "TextViewWithScanRect";
    //默认扫描动画时长
    private static final int DEFAULT_DURATION = 1000;
    //默认扫描边框颜色
    private static final int DEFAULT_FRAME_COLOR = 0x88ffffff;
    //默认扫描线颜色
    private static final int DEFAULT_SCAN_COLOR = 0x00ffffff;
    //默认扫描线宽度
    private static final int DEFAULT_SCAN_WIDTH = 100;

    private static final int DEFAULT_MEASURED_WIDTH = 200;

    private static final int DEFAULT_MEASURED_HEIGHT = 100;

    //属性
    private boolean enabled;
    private int duration;//扫描动画时长
    private int repeatCount;//扫描动画重复次数
    private int frameColor;//边框颜色
    private int scanColor;//扫描线颜色
    private int scanWidth;//扫描线宽度

    //画笔
    private Paint scanPaint;
    private Path scanPath;

    //动画
    private ValueAnimator scanAnimator;
    /**
     * Horizontal shift in pixels applied to the scan path in onDraw, taken from the animator's
     * current value.
     */
    private int scanOffset;//扫描线偏移量

    //是否正在扫描
    private boolean animating;

    //文字view的宽
    private int measuredWidth;
    //文字view的高
    private int measuredHeight;


    public TextViewWithScanRect(Context context) {
        this(context, null);
    }

    public TextViewWithScanRect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public TextViewWithScanRect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.TextViewWithScanRect,
                defStyleAttr, 0);
        // Indices are positions within the TextViewWithScanRect styleable array, so they must
        // follow its declared attribute order: 0 enabled, 1 duration, 2 repeat count, 3 scan
        // width, 4 frame color, 5 scan color.
        enabled = ta.getBoolean(0, false);
        duration = ta.getInt(1, DEFAULT_DURATION);
        repeatCount = ta.getInt(2, Integer.MAX_VALUE);
        frameColor = ta.getColor(4, DEFAULT_FRAME_COLOR);
        scanColor = ta.getColor(5, DEFAULT_SCAN_COLOR);
        // getDimension gives pixels; without the attribute the width is 100 pixels, not scaled for
        // screen density.
        scanWidth = (int) ta.getDimension(3, DEFAULT_SCAN_WIDTH);
        // Returns the TypedArray for reuse, so every value is read out before this call.
        ta.recycle();
    }


    public void startScan() {
    }

    public void stopScan() {
    }

    private void resetScan() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //测量宽
    private void measureWidth(int widthMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = (int) (getPaint().measureText(getText().toString()) + getPaddingLeft() +
                    getPaddingRight());
        } else {
            measuredWidth = DEFAULT_MEASURED_WIDTH;
        }
    }

    //测量高
    private void measureHeight(int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
            measuredHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.ascent + 8)
                    + getPaddingTop() + getPaddingBottom());
        } else {
            measuredHeight = DEFAULT_MEASURED_HEIGHT;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (enabled && scanPath != null && scanPaint != null) {
            // Translates after super.onDraw, so the text stays in place and only the scan path
            // moves.
            canvas.translate(scanOffset, 0);
            canvas.drawPath(scanPath, scanPaint);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an int-valued animator, such as one made with ValueAnimator.ofInt;
        // invalidate makes onDraw run again with the new offset.
        scanOffset = (Integer) animation.getAnimatedValue();
        invalidate();
    }
}
