/*
 * A custom view that draws one week of daily figures for a single sport type as bars under a
 * header with an icon, a label and a formatted total. setData stores the values and total,
 * recomputes the maximum and requests a redraw, and onDraw draws nothing until values is non-null
 * and non-empty. The bars are scaled against the largest value. Both the bar labels and the total
 * are converted by sport type: raw for Walk, divided by 1000 for Run and Bike, and divided by 60
 * for Fitness.
 */
package com.talsaro.sport.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talsaro.yuebase.R;
import com.talsaro.yuebase.controller.tools.DensityUtil;

import java.text.DecimalFormat;

public class WeekHealthChartView extends View {

    private Context context;
    private Paint paint;
    private SportType sportType = SportType.Walk;

    public enum SportType {
        Walk(0), Run(1), Bike(2), Fitness(3);

        private int value;

        SportType(int v) {
            this.value = v;
        }
    }

    private int[] values;
    /**
     * This is the largest entry of values, recomputed by setData; it is 0 when values is empty or
     * holds no positive number.
     */
    private int maxValue = 0;
    private int total;

    /**
     * Walk and bike share one bar color, and run and fitness share another; onDraw copies the
     * matching one into barColor.
     */
    private int walkColor = Color.parseColor("#87FF67");
    private int runColor = Color.parseColor("#FED254");
    private int bikeColor = Color.parseColor("#87FF67");
    private int fitnessColor = Color.parseColor("#FED254");
    private int barColor = Color.BLACK;

    private RectF barRect = new RectF();

    /**
     * Formats with one decimal place and at least one integer digit; for example, 12345 / 1000.0
     * gives 12.3 and 90 / 60.0 gives 1.5.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.0");

    public WeekHealthChartView(Context context) {
        this(context, null);
    }

    public WeekHealthChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekHealthChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WeekHealthChartView, defStyle, 0);

        int index = a.getInt(R.styleable.WeekHealthChartView_week_health_sport_type, 0);
        // The attribute's integer indexes values(), so the values 0 to 3 must follow the enum's
        // declaration order; with no attribute, the type defaults to Walk.
        sportType = SportType.values()[index];

        a.recycle();

        init();
    }

    /**
     * 设置数据
     * @param values
     * @param total
     */
    public void setData(SportType type, int[] values, int total) {
        this.sportType = type;

        this.values = values;

        this.total = total;

        // maxValue must be refreshed whenever values changes, because onDraw divides by it to
        // scale the bars.
        computeMaxValue();

        invalidate();
    }

    public void init() {
        paint = new Paint();
        paint.setAntiAlias(true);

        invalidate();
    }

    /**
     * 测量
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 绘制
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (values == null || values.length <= 0) return;

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Sets the header text size; the loop below changes the paint's size and color, so they
        // are reset here at the start of every draw.
        paint.setTextSize(DensityUtil.sp2px(context, 14));
        paint.setColor(Color.WHITE);

        float radius = DensityUtil.dip2px(context, 5);
        float padding = DensityUtil.dip2px(context, 10);
        float paddingLR = DensityUtil.dip2px(context, 15);
        float y1 = DensityUtil.dip2px(context, 30); //底边
        float y2 = DensityUtil.dip2px(context, 40); //图表底边
        float y3 = DensityUtil.dip2px(context, 45); //title底边
        float y4 = DensityUtil.dip2px(context, 60); //顶部步数文字底部。
        float y5 = DensityUtil.dip2px(context, 110); //图表总高度。

        Bitmap typeBitmap = getSportTypeBitmap();

        canvas.drawBitmap(typeBitmap, paddingLR, padding, paint);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // A shared baseline for the type label and the total, derived from the icon height and the
        // font metrics.
        float textBaseY = typeBitmap.getHeight() - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2;

        canvas.drawText(getSportTypeName(), y3, textBaseY, paint);

        String totalString = getTotalString();
        float width1 = paint.measureText(totalString);
        // Right-aligns the total so that it ends paddingLR from the right edge.
        float x = width - width1 - paddingLR;
        canvas.drawText(totalString, x, textBaseY, paint);

        canvas.drawLine(paddingLR, y3, width - paddingLR, y3, paint);

        float left = DensityUtil.dip2px(context, 22); //统计图的左底边
        //top为单个柱的空白空间
        float top = DensityUtil.dip2px(context, 16);
        //第一个柱的左边
        float x1 = left + top;
        if (sportType == SportType.Walk) {
            barColor = walkColor;
        }
        else if (sportType == SportType.Run) {
            barColor = runColor;
        }
        else if (sportType == SportType.Bike) {
            barColor = bikeColor;
        }
        else if (sportType == SportType.Fitness) {
            barColor = fitnessColor;
        }
        //每个柱所占的宽度（七天）
        float barWidth = (width - 2 * left) / 7;


        for (int i = 0; i < values.length; i ++) {
            int value = values[i];
            String describe = "";
            // The bar labels use the same conversions as the total but without units.
            if (sportType == SportType.Run || sportType == SportType.Bike) {
                describe = String.valueOf(decimalFormat.format(value / 1000.0));
            }
            else if (sportType == SportType.Fitness) {
                describe = String.valueOf(decimalFormat.format(value / 60.0));
            }
            else {
                describe = String.valueOf(value);
            }

            paint.setColor(barColor);
            barRect.left = x1;
            barRect.bottom = height - y2;
            barRect.right = barWidth * (i + 1) + left - top;
            if (maxValue <= 0) {
                barRect.top = 0;
            }
            else {
                // Bars rise from height - y2 by a share of (height - y5) equal to value /
                // maxValue. With height 600, y2 120 and y5 330, the bottom is at 480, the maximum
                // value reaches 210 and half the maximum reaches 345.
                barRect.top = (height - y2) - (height - y5) * (values[i] * 1.0f / maxValue);
            }
            //圆角
            canvas.drawRoundRect(barRect, radius, radius, paint);
            //下一个柱的起始位置（多一个top）
            x1 = barRect.right + 2 * top;

            //柱的头部的数字
            Rect rect = new Rect();
            // From here on, barRect is reused as the label box, so x1 must already have been taken
            // from the bar's right edge. The box keeps the bar's center and spans the text width
            // plus radius on each side.
            paint.getTextBounds(describe, 0, describe.length(), rect);
            float barCenterX = barRect.left + (barRect.right - barRect.left) / 2;
            barRect.left = barCenterX - rect.width() / 2 - radius;
            barRect.right = barCenterX + rect.width() / 2 + radius;
            barRect.top = padding;
            barRect.bottom = y4;
            paint.setColor(Color.WHITE);
            paint.setTextSize(padding);

            canvas.drawText(describe, barRect.centerX() - paint.measureText(describe) / 2, y4, paint);

            //星期
            paint.setColor(0xffffffff);
            paint.setTextSize(DensityUtil.sp2px(context, 12));
            // The weekday is centered on the same x as the bar, with its baseline padding above
            // the bottom edge.
            String weekDay = getWeekdayName(i);
            canvas.drawText(weekDay, barRect.centerX() - paint.measureText(weekDay) / 2, height - padding, paint);
        }

        canvas.drawLine(paddingLR, height - y1, width - paddingLR, height - y1, paint);
    }

    private void computeMaxValue() {
        if (values == null || values.length < 1) {
            maxValue = 0;
            return;
        }

        // Starting at 0 means negative entries never become the maximum, so all-negative data
        // leaves 0 and the bars take the maxValue <= 0 branch.
        maxValue = 0;
        for (int i : values) {
            if (i > maxValue) {
                maxValue = i;
            }
        }
    }

    private Bitmap getSportTypeBitmap() {
        // Walk's icon is the default and is also used when sportType matches none of the branches.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_data_walk);

        if (sportType == SportType.Walk) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_data_walk);
        }
        else if (sportType == SportType.Run) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_data_run);
        }
        else if (sportType == SportType.Bike) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_data_bike);
        }
        else if (sportType == SportType.Fitness) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_data_fitness);
        }

        return bitmap;
    }

    private String getSportTypeName() {
        String s = "走路";
        if (sportType == SportType.Walk) {
            s = "走路";
        }
        else if (sportType == SportType.Run) {
            s = "跑步";
        }
        else if (sportType == SportType.Bike) {
            s = "骑行";
        }
        else if (sportType == SportType.Fitness) {
            s = "健身";
        }

        return s;
    }

    private String getTotalString() {
        // Walk shows raw steps. Run and Bike show the total divided by 1000 with one decimal, so
        // 4200 gives 4.2 with the kilometre unit. Fitness shows the total divided by 60, so 90
        // gives 1.5 with the minute unit.
        String s = total + "步";
        if (sportType == SportType.Walk) {
            s = total + "步";
        }
        else if (sportType == SportType.Run || sportType == SportType.Bike) {
            s = decimalFormat.format(total / 1000.0) + "公里";
        }
        else if (sportType == SportType.Fitness) {
            s = decimalFormat.format(total / 60.0) + "分钟";
        }

        return s;
    }

    public String getWeekdayName(int weekIndex) {
        // Maps 0 to 6 to the weekday labels from Monday through Sunday; any other index returns
        // the Monday label.
        String weekDay = "一";
        switch (weekIndex) {
            case 0:
                weekDay = "一";
                break;
            case 1:
                weekDay = "二";
                break;
            case 2:
                weekDay = "三";
                break;
            case 3:
                weekDay = "四";
                break;
            case 4:
                weekDay = "五";
                break;
            case 5:
                weekDay = "六";
                break;
            case 6:
                weekDay = "日";
                break;
        }

        return weekDay;
    }
}
