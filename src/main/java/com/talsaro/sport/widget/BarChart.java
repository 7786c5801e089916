/*
 * Draws a daily bar chart of one sport's values, with a formatted value above each bar and a day
 * label below it. setData picks the sport type from its integer code, stores the values, caches
 * their maximum and builds the empty-state strings. It then calls invalidate so that onDraw lays
 * out the bars from that cached maximum and the measured view size. Nothing is drawn until setData
 * has supplied a non-empty array. When the maximum is zero or less, flat bars are drawn along with
 * a centred two-line empty-state message.
 */
package com.talsaro.sport.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.talsaro.common.utils.TimeUtil;
import com.talsaro.sport.common.TypeManage;
import com.talsaro.yuebase.AppResources;
import com.talsaro.yuebase.controller.tools.DensityUtil;

import java.text.DecimalFormat;

/**
 * 柱状图，7天
 */
public class BarChart extends View {
    private Context context;

    /**
     * Set only in setData, so onDraw relies on setData having run before it draws the empty state.
     */
    private String emptyTitle;
    private String emptyHint;

    private int chartTopMargin;     //图表Top边距
    private int bottomMargin;       //底部文字边距
    private int leftMargin;         //图表左边距
    private int rightMargin;        //图表右边距
    /**
     * Pixel height given to the bar holding maxValue; every other bar is scaled against it.
     */
    private int maxBarHeight;       //最大条高

    private int barColor;
    private int emptyTextColor;

    private int barWidth;
    private int barRadius;

    private int  valueTextColor;
    private int  labelTextColor;
    private Paint paint;
    private SportType sportType = SportType.Walk;
    private float[] values;
    private int dayIndex;
    /**
     * Cached by setData from findMax so onDraw does not rescan the array on every frame.
     */
    private float maxValue = 0;
    /**
     * One rectangle reused for every bar in each onDraw pass, so no new one is allocated per
     * frame.
     */
    private RectF barRect = new RectF();

    private DecimalFormat decimalFormat = new DecimalFormat("#0.0");

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Unknown sport codes become Walk, both in SportType.ofInt and in the switch's default branch,
     * so the empty title always names a sport.
     */
    public void setData(int sportTypeInt, float[] values, int dayIndex) {
        this.sportType = SportType.ofInt(sportTypeInt);
        this.values = values;
        this.dayIndex = dayIndex;
        this.maxValue = findMax(values);
        //无记录时标题
        String type = context.getString(AppResources.StringRes.walking);
        switch (this.sportType) {
        default:
        case Walk:
            type = context.getString(AppResources.StringRes.walking);
            break;
        case Run:
            type = context.getString(AppResources.StringRes.running);
            break;
        case Bike:
            type = context.getString(AppResources.StringRes.riding);
            break;
        case Fitness:
            type = context.getString(AppResources.StringRes.fitness);
            break;
        }
        emptyTitle = context.getString(AppResources.StringRes.tab_run_calendar_no_data_tip1, type);
        emptyHint = context.getString(AppResources.StringRes.tab_run_calendar_no_data_tip2);
        invalidate();
    }

    public void init() {
        chartTopMargin = context.getResources().getDimensionPixelSize(AppResources.DimenRes.dp_46);
        bottomMargin = context.getResources().getDimensionPixelSize(AppResources.DimenRes.dp_36);
        leftMargin = context.getResources().getDimensionPixelSize(AppResources.DimenRes.dp_24);
        rightMargin = context.getResources().getDimensionPixelSize(AppResources.DimenRes.dp_24);
        maxBarHeight = context.getResources().getDimensionPixelSize(AppResources.DimenRes.dp_70);
        barWidth = context.getResources().getDimensionPixelSize(AppResources.DimenRes.dp_6);
        // Half the bar width as the corner radius gives each bar fully rounded ends.
        barRadius = barWidth / 2;
        barColor = context.getResources().getColor(AppResources.ColorRes.white_80);
        valueTextColor = context.getResources().getColor(AppResources.ColorRes.white_80);
        labelTextColor = context.getResources().getColor(AppResources.ColorRes.white_80);
        emptyTextColor = context.getResources().getColor(AppResources.ColorRes.white_40);
        paint = new Paint();
        paint.setAntiAlias(true);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Run and Bike divide by 1000 and add "k", e.g. 5230 gives "5.2k". Fitness keeps one decimal,
     * e.g. 12 gives "12.0". Walk shows a truncated integer below 1000, e.g. 999.7 gives "999", and
     * "k" form from 1000 up, e.g. 1234 gives "1.2k".
     */
    private String formatValue(float value) {
        if (this.sportType == SportType.Run || this.sportType == SportType.Bike) {
            return decimalFormat.format(value / 1000.0) + "k";
        } else if (this.sportType == SportType.Fitness) {
            return String.valueOf(decimalFormat.format(value));
        } else {
            if (value < 1000) {
                return String.valueOf((int) value);
            } else {
                return decimalFormat.format(value / 1000.0) + "k";
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (values != null && values.length > 0) {
            int viewWidth = this.getMeasuredWidth();
            int viewHeight = this.getMeasuredHeight();

            paint.setColor(Color.WHITE);

            float preX = leftMargin;

            // The gap assumes seven bars with six gaps between them. For example, width 1080,
            // margins 72 each and barWidth 18 give (1080 - 144 - 126) / 6 = 135.
            float spaceX = (viewWidth - leftMargin - rightMargin - 7 * barWidth) / 6f;

            for (int i = 0; i < values.length; ++i) {
                String value = formatValue(values[i]);

                paint.setColor(barColor);

                // Each bar starts one bar width plus one gap after the previous one. With the
                // numbers above, bar i starts at 72 + 153 * i.
                barRect.left = preX + spaceX * i + barWidth * i;
                barRect.bottom = viewHeight - bottomMargin;
                barRect.right = barRect.left + barWidth;

                // With no positive maximum the division below would be meaningless, so every bar
                // collapses to zero height on the baseline.
                if (this.maxValue <= 0) {
                    barRect.top = barRect.bottom;
                } else {
                    // Height is proportional to value / maxValue. For example, maxBarHeight 210,
                    // value 5000 and max 10000 give a bar 105 px tall above the bottom margin.
                    barRect.top = viewHeight - bottomMargin - (maxBarHeight * (values[i] * 1.0f / maxValue));
                }


                canvas.drawRoundRect(barRect, barRadius, barRadius, paint);

                paint.setTextSize(DensityUtil.sp2px(context, 11));
                paint.setTypeface(TypeManage.getInstance(context).getDINCondensedBold());

                Rect rect = new Rect();
                paint.getTextBounds(value, 0, value.length(), rect);
                // Centres the text on the bar by taking the bar's midpoint and subtracting half
                // the measured text width.
                float labelX = (barRect.right - barRect.left) / 2.0f + barRect.left;

                labelX -= rect.width() / 2.0f;
                paint.setColor(valueTextColor);
                float labelY = barRect.top - context.getResources().getDimensionPixelSize(AppResources.DimenRes.dp_8);
                // Zero or negative values get no number above them, so empty days show only their
                // day label.
                if (values[i] > 0) {
                    canvas.drawText(value, labelX, labelY, paint);
                }

                // The typeface and size must be reset here because the paint still holds the
                // value-label settings from the step above.
                paint.setTypeface(Typeface.DEFAULT);
                paint.setTextSize(DensityUtil.sp2px(context, 12));
                String m = getDayLabel(i);

                rect = new Rect();
                paint.getTextBounds(m, 0, m.length(), rect);
                labelX = (barRect.right - barRect.left) / 2.0f + barRect.left;
                labelX -= rect.width() / 2.0f;
                labelY = barRect.bottom + context.getResources().getDimensionPixelSize(AppResources.DimenRes.dp_15);
                Log.d("x:", labelX + "\n");
                canvas.drawText(m, labelX, labelY, paint);
            }

            // Drawn after the bars, so the empty-state text sits on top of the flat bars.
            if (this.maxValue <= 0) {
                paint.setColor(emptyTextColor);
                paint.setTextSize(DensityUtil.sp2px(context, 13));
                float measureText = paint.measureText(emptyTitle);
                float measureText1 = paint.measureText(emptyHint);
                // Both lines are centred horizontally, and vertically they sit 10dp above and 10dp
                // below the same midline.
                canvas.drawText(emptyTitle, (this.getMeasuredWidth() - measureText) / 2, (this.getMeasuredHeight() - DensityUtil.dip2px(context, 14 * 2)) / 2 - DensityUtil.dip2px(context, 10), paint);
                canvas.drawText(emptyHint, (this.getMeasuredWidth() - measureText1) / 2, (this.getMeasuredHeight() - DensityUtil.dip2px(context, 14 * 2)) / 2 + DensityUtil.dip2px(context, 10), paint);
            }
        }

    }

    /**
     * Starts from 0, so an array of only negative values also yields 0 and triggers the empty
     * state.
     */
    private float findMax(float[] values) {
        float max = 0;
        if (values == null || values.length < 1) {
            return max;
        }

        for (int i = 0; i < values.length; ++i) {
            if (values[i] > max) {
                max = values[i];
            }
        }

        return max;
    }

    public String getDayLabel(int index) {
        // Only the index equal to the weekday from TimeUtil minus 2 gets the "today" label; every
        // other index reads the week_day array directly.
        int todayIndex = TimeUtil.dayOfWeek(System.currentTimeMillis()) - 2;
        if (index == todayIndex)
            return context.getResources().getString(AppResources.StringRes.today);
        else
            return context.getResources().getStringArray(AppResources.ArrayRes.week_day)[index];
    }

    public enum SportType {
        Walk(2),
        Run(0),
        Bike(3),
        Fitness(5);

        private int value;

        private SportType(int value) {
            this.value = value;
        }

        /**
         * Linear lookup by code; any code not listed falls back to Walk instead of returning null.
         */
        public static SportType ofInt(int value) {
            for (SportType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return Walk;
        }
    }
}
