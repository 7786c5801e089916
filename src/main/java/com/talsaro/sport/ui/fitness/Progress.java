/*
 * Horizontal bar view for a day's workout. setProgress takes the sport items. onDraw draws each
 * item as a block whose width is its share of the total weight (getMinUnit() × getTotalCount())
 * scaled to the display width. Each block is coloured with a vertical gradient chosen by sport
 * type. A white highlight band is then drawn from the left edge to progressSite. setProgressSite
 * sets that position from elapsed weight, and setProgressRatio sets it from elapsed and total
 * seconds. Widths use the screen width read at construction, not the view's measured width.
 */
package com.talsaro.sport.ui.fitness;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import java.util.LinkedList;
import java.util.List;

public class Progress extends View {

    /**
     * Sport type codes handled in onDraw; 0 is drawn blue to cyan.
     */
    private static final int TYPE_NONE = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;

    /**
     * Colour pairs used as the top and bottom of each block's gradient.
     */
    public static final String COLOR_BLUE_START = "#FF0074FF";     //最纯的蓝色
    public static final String COLOR_CYAN_END = "#FF00DFFF";       //青色

    public static final String COLOR_YELLOW_START = "#FFEEC000";   //黄色
    public static final String COLOR_YELLOW_END = "#FFF8E100";     //黄色

    public static final String COLOR_SKY_START = "#FF00BCFF";      //天蓝
    public static final String COLOR_MINT_END = "#FF00FFD9";       //薄荷绿

    public static final String COLOR_RED_START = "#FFF14848";      //漆红
    public static final String COLOR_PINK_END = "#FFF97F7F";       //鲑鱼肉

    public static final String COLOR_PURPLE_START = "#FF7F54FC";   //紫晶
    public static final String COLOR_BLUE_END = "#FF00A4FF";       //亮蓝

    public static final String COLOR_SKY_END = "#FF00BCFF";        //天蓝

    public static final String COLOR_AQUA_END = "#FF00E5FF";       //亮蓝色
    public static final String COLOR_ORANGE_START = "#FFEE9300";   //橙色
    public static final String COLOR_YELLOW_MID = "#FFF8E100";     //黄色

    public static final String COLOR_RED_FULL = "#FFFF0000";
    public static final String COLOR_PINK_START = "#FFF97F7F";


    private float progressSite;
    private Paint paint = new Paint();
    /**
     * Default display width in pixels, read once when the view is created and never updated.
     */
    private int width = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

    public Progress(Context context) {
        super(context);
    }

    public Progress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts empty, so a view drawn before setProgress shows no blocks.
     */
    List<FitnessDayDetail.SportItem> segments = new LinkedList<FitnessDayDetail.SportItem>();
    private long totalWeight = 0;

    /**
     * totalWeight is recomputed from the given items on each call. Each item weighs
     * getMinUnit() * getTotalCount().
     */
    public void setProgress(List<FitnessDayDetail.SportItem> segs) {
        // The list is kept by reference; later changes to it appear on the next draw, but
        // totalWeight is only recomputed here.
        this.segments = segs;
        totalWeight = 0;
        for (int i = 0; i < segs.size(); i++) {
            FitnessDayDetail.SportItem seg = segments.get(i);
            int unit = seg.getMinUnit();
            int multi = seg.getTotalCount();
            int w = unit * multi;
            totalWeight += w;
        }
    }

    /**
     * 根据训练的进度比例计算当前的进度条的长度
     *
     * @param progress 当前秒数
     * @param totalCur 总秒数
     */
    public void setProgressRatio(float progress, float totalCur) {
        // Example: 30 of 120 seconds on a 1080-pixel screen gives 30 / 120 × 1080 = 270.
        progressSite = progress / totalCur * width;
        invalidate();
    }

    public void setProgressSite(float progress) {
        // Example: two items weighing 300 each, with 150 done, on a 1080-pixel screen gives 150 /
        // 600 × 1080 = 270. Needs setProgress first, since totalWeight starts at 0.
        progressSite = progress / totalWeight * width;  //当前已进行的部分占底部切片总长度的比例
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    /**
     * 确定组件的宽度和高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);   //设置画笔为抗锯齿
        paint.setStyle(Paint.Style.FILL);
        // Left edge of the next block, advanced by each block's width.
        float start = 0;
        for (int i = 0; i < segments.size(); i++) {
            FitnessDayDetail.SportItem seg = segments.get(i);
            int unit = seg.getMinUnit();      //组件宽度的单位
            int multi = seg.getTotalCount();   //组件块的个数
            // Same weight formula as setProgress, so the blocks add up to the full width; two
            // items weighing 300 each on 1080 pixels are 540 wide each.
            float w = (float) (unit * multi) / totalWeight * width;
            // The gradient runs top to bottom because x0 equals x1. An unlisted type leaves the
            // paint's previous shader in place, repeating the last block's colours or the
            // highlight shader from the previous draw.
            switch (seg.getSportType()) {
                case TYPE_NONE: {
                    LinearGradient linearGradient = new LinearGradient(start, 0, start, getHeight(), Color.parseColor(COLOR_BLUE_START), Color.parseColor(COLOR_CYAN_END), Shader.TileMode.MIRROR);
                    paint.setShader(linearGradient);
                    break;
                }
                case TYPE_1: {
                    LinearGradient linearGradient = new LinearGradient(start, 0, start, getHeight(), Color.parseColor(COLOR_YELLOW_START), Color.parseColor(COLOR_YELLOW_END), Shader.TileMode.MIRROR);
                    paint.setShader(linearGradient);
                    break;
                }
                case TYPE_2: {
                    LinearGradient linearGradient = new LinearGradient(start, 0, start, getHeight(), Color.parseColor(COLOR_SKY_START), Color.parseColor(COLOR_MINT_END), Shader.TileMode.MIRROR);
                    paint.setShader(linearGradient);
                    break;
                }
                case TYPE_3: {
                    LinearGradient linearGradient = new LinearGradient(start, 0, start, getHeight(), Color.parseColor(COLOR_RED_START), Color.parseColor(COLOR_PINK_END), Shader.TileMode.MIRROR);
                    paint.setShader(linearGradient);
                    break;
                }
                case TYPE_4: {
                    LinearGradient linearGradient = new LinearGradient(start, 0, start, getHeight(), Color.parseColor(COLOR_PURPLE_START), Color.parseColor(COLOR_BLUE_END), Shader.TileMode.MIRROR);
                    paint.setShader(linearGradient);
                    break;
                }
                case TYPE_5: {
                    LinearGradient linearGradient = new LinearGradient(start, 0, start, getHeight(), Color.parseColor(COLOR_SKY_START), Color.parseColor(COLOR_AQUA_END), Shader.TileMode.MIRROR);
                    paint.setShader(linearGradient);
                    break;
                }
                case TYPE_6: {
                    LinearGradient linearGradient = new LinearGradient(start, 0, start, getHeight(), Color.parseColor(COLOR_ORANGE_START), Color.parseColor(COLOR_YELLOW_MID), Shader.TileMode.MIRROR);
                    paint.setShader(linearGradient);
                    break;
                }
                case TYPE_7: {
                    LinearGradient linearGradient = new LinearGradient(start, 0, start, getHeight(), Color.parseColor(COLOR_RED_FULL), Color.parseColor(COLOR_PINK_START), Shader.TileMode.MIRROR);
                    paint.setShader(linearGradient);
                    break;
                }
                default:
                    break;
            }
            canvas.drawRect(start, 0, start + w, getHeight(), paint);
            start += w;
        }

        //加光带
        LinearGradient least = new LinearGradient(0, 0, progressSite, 0, Color.parseColor("#00ffffff"), Color.parseColor("#ccffffff"), Shader.TileMode.MIRROR);
        // Drawn last, over the blocks, fading from transparent white at the left edge to
        // translucent white at progressSite.
        paint.setShader(least);
        canvas.drawRect(0, 0, 0 + progressSite, getHeight(), paint);

    }
}
