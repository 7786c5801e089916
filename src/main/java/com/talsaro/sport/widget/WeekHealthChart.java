/*
 * Draws a weekly bar chart from an int array, with one bar per array entry, each scaled against
 * the largest entry. Optional weekday labels run along the top. A rounded tag with a small pointer
 * sits above the first bar that holds the maximum and shows that maximum in steps or kilometres.
 * setData stores the values, type and label flag and recomputes the maximum before invalidating.
 * onDraw reads that shared state on each pass and chooses the bar colours from the chart type.
 */
package com.talsaro.sport.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talsaro.common.utils.UiUtil;
import com.talsaro.yuebase.R;

import java.text.DecimalFormat;

/**
 * 本周运动健康数据图
 * 
 * 
 */
public class WeekHealthChart extends View {
	/**
	 * Selects the tag text format and bar colour pair in onDraw; any other value, including the
	 * initial -1, keeps the previous bar colours and draws no tag text.
	 */
	public static final int TYPE_STEPS = 0;
	public static final int TYPE_KILOMETERS = 1;

	private Context context;
	private int[] dailyValues;
	private int chartType = -1;
	private boolean showDayLabels;

	private Paint paint;
	/**
	 * Largest daily value, or 0 when there is no data or no value is positive; it is only
	 * refreshed through setData.
	 */
	private int maxValue = 0;
	private int colorGreen = Color.parseColor("#1CC019");
	private int colorLightGreen = Color.parseColor("#8FD24F");
	private int colorYellow = Color.parseColor("#FFD909");
	private int colorOrange = Color.parseColor("#FFAA0D");
	/**
	 * Reassigned on every draw according to chartType; bars at even indices use the first colour
	 * and bars at odd indices use the second.
	 */
	private int barColorEven = Color.BLACK;
	private int barColorOdd = Color.BLACK;
	private RectF barRect = new RectF();

	/**
	 * Kilometre values are divided by 1000 before formatting, so 12345 appears as 12.3.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#0.0");

	public WeekHealthChart(Context context) {
		super(context, null);
		this.context = context;
		initPaint();
	}

	public WeekHealthChart(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.context = context;
		initPaint();
	}

	public WeekHealthChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initPaint();
	}

	/**
	 * 设置本周图表数据
	 * 
	 * @param chartType
	 * @param dayValues
	 * @param showDayLabels
	 *            是否显示柱子下面的日期
	 */
	public void setData(int chartType, int[] dayValues, boolean showDayLabels) {
		this.chartType = chartType;
		// Only the reference is stored, so later edits to the caller's array change the drawn bars
		// but not maxValue until setData runs again.
		this.dailyValues = dayValues;
		this.showDayLabels = showDayLabels;
		// The maximum must be ready before invalidate so that the next onDraw scales against the
		// new data.
		updateMaxValue();
		invalidate();
	}

	@SuppressWarnings("deprecation")
	public void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);

		invalidate();
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	};

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (dailyValues == null || dailyValues.length <= 0)
			return;

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		// The same 22dp inset on both sides leaves the inner width split into seven equal columns,
		// whatever the array length.
		float padding = UiUtil.dpToPx(context, 22);
		float chartDrawBottom = 0;// 柱子可绘制区域的顶部
		float startLeftGap = 0; // 最大值标签的顶部偏移
		paint.setTextSize(UiUtil.dpToPx(context, 14));

		if (showDayLabels) { // 周一到周日的部分
			Rect rectDayLabel = new Rect();
			// Label columns match the bar columns, so each label is centred over its day's bar.
			float dayNumberWidth = (width - 2 * padding) / 7f;
			float dayNumberHalfWidth = dayNumberWidth / 2f;

			for (int i = 0; i < 7; i++) {
				String text = getDayLabel(i);
				paint.setColor(getResources().getColor(
						R.color.gray_cf_bg));
				paint.getTextBounds(text, 0, text.length(), rectDayLabel);

				Paint.FontMetrics fontMetrics = paint.getFontMetrics();
				float left = dayNumberWidth * (i + 1) - dayNumberHalfWidth
						- rectDayLabel.width() / 2 + padding;
				float bottom = UiUtil.dpToPx(context, rectDayLabel.height() / 2);
				canvas.drawText(text, left, bottom, paint);
				float yTop = fontMetrics.top - fontMetrics.bottom;
				canvas.drawLine(0, yTop, getMeasuredWidth(), yTop, paint);
			}

			// 横轴直线
			canvas.drawLine(
					0 + padding / 2 + (dayNumberWidth * 0 + dayNumberHalfWidth)
							- rectDayLabel.width() / 2 + UiUtil.dpToPx(context, 3), UiUtil.dpToPx(context, (rectDayLabel.height() / 2 + 8)),
					(width - dayNumberHalfWidth
							- rectDayLabel.width() / 2 + padding / 2),
					UiUtil.dpToPx(context, (rectDayLabel.height() / 2 + 8)), paint);

			startLeftGap = UiUtil.dpToPx(context, (rectDayLabel.height() / 2 + 8));
			// With labels shown, the region for the tallest bar starts 50dp below the label band.
			chartDrawBottom = UiUtil.dpToPx(context, (rectDayLabel.height() / 2 + 8 + 50));
		} else {
			chartDrawBottom = UiUtil.dpToPx(context, 50);
		}

		String max = null;
		if (chartType == TYPE_STEPS) {
			max = maxValue > 0 ? maxValue + getContext().getString(R.string.chat_health_week_steps) : null;
			barColorEven = colorYellow;
			barColorOdd = colorOrange;
		} else if (chartType == TYPE_KILOMETERS) {
			max = maxValue > 0 ? decimalFormat.format(((double) maxValue / 1000))
					+ getContext().getString(R.string.chart_health_week_kilimeters)
					: null;
			barColorEven = colorGreen;
			barColorOdd = colorLightGreen;
		}
		boolean isDrawMax = true;
		// One column width; for example, a width of 700px with a padding of 66px gives (700 - 132)
		// / 7, about 81.1px.
		float gap = (width - 2 * padding) / 7f;
		float barLeft = padding + UiUtil.dpToPx(context, 3);// 每个bar左边的位置

		for (int i = 0; i < dailyValues.length; i++) {// 柱子
			if (i % 2 == 0)
				paint.setColor(barColorEven);
			else
				paint.setColor(barColorOdd);

			barRect.left = barLeft;
			barRect.bottom = height;
			// Each bar is inset 3dp from both edges of its column.
			barRect.right = padding + gap * (i + 1) - UiUtil.dpToPx(context, 3);

			if (maxValue <= 0) {
				// With no positive maximum, each bar fills the full height.
				barRect.top = 0;
			} else {
				// For example, a height of 300, chartDrawBottom of 150, a value of 500 and a
				// maximum of 1000 give a top of 300 - 150 * 500 / 1000 = 225.
				barRect.top = height
						- (height - chartDrawBottom) * dailyValues[i] / maxValue;
			}

			canvas.drawRect(barRect, paint);
			// This must run before barRect is reused for the tag below; adding 6dp lands on the
			// next column's left edge plus its 3dp inset.
			barLeft = barRect.right + 2 * UiUtil.dpToPx(context, 3);

			// 绘制数字
			if (isDrawMax && maxValue == dailyValues[i]) {
				isDrawMax = false;
				if (max != null) {
					Rect rect = new Rect();
					paint.getTextBounds(max, 0, max.length(), rect);

					// 圆角矩形
					float barCenter = barRect.left
							+ (barRect.right - barRect.left) / 2;
					// The tag is the text width plus 5dp on each side, centred on the bar, and is
					// filled in that bar's colour.
					barRect.left = barCenter - rect.width() / 2
							- UiUtil.dpToPx(context, 5);
					barRect.right = barCenter + rect.width() / 2
							+ UiUtil.dpToPx(context, 5);
					barRect.top = startLeftGap + UiUtil.dpToPx(context, 10);
					barRect.bottom = chartDrawBottom
							- UiUtil.dpToPx(context, 12);

					canvas.drawRoundRect(barRect, UiUtil.dpToPx(context, 7), UiUtil.dpToPx(context, 7), paint);

					// 小三角
					barCenter = (barRect.left + barRect.right) / 2;
					float width2 = UiUtil.dpToPx(context, 3);
					Path path = new Path();
					path.moveTo(barCenter - width2, barRect.bottom);
					path.lineTo(barCenter + width2, barRect.bottom);
					path.lineTo(barCenter, barRect.bottom + UiUtil.dpToPx(context, 7));
					path.close();

					paint.setStyle(Paint.Style.FILL);
					canvas.drawPath(path, paint);

					Paint.FontMetricsInt fontMetricsFactor = paint.getFontMetricsInt();
					// Subtracting both font metrics from the sum of the tag's edges and halving
					// centres the text vertically inside the tag.
					float baseline = (barRect.bottom + barRect.top
							- fontMetricsFactor.bottom - fontMetricsFactor.top) / 2;
					// The paint stays white afterwards; the next bar resets its colour at the
					// start of the loop.
					paint.setColor(Color.WHITE);
					canvas.drawText(max, width2 + barRect.left,
							baseline, paint);
				}
			}
		}
	}

	private void updateMaxValue() {
		// Starting from 0 means negative entries never become the maximum.
		maxValue = 0;
		if (dailyValues == null || dailyValues.length < 1)
			return;
		for (int v : dailyValues) {
			if (v > maxValue)
				maxValue = v;
		}
	}

	/**
	 * 直接获取对应的天数
	 * @param day 0,星期一，1，星期二。。。。
	 * */
	public String getDayLabel(int day) {
		// Any day outside 0 to 6 falls through to the Monday label.
		String text = "";
		switch (day) {
		case 0:
			text = getContext().getString(R.string.chart_health_week_monday);
			break;
		case 1:
			text = getContext().getString(R.string.chart_health_week_tuesday);
			break;
		case 2:
			text = getContext().getString(R.string.chart_health_week_wendsday);
			break;
		case 3:
			text = getContext().getString(R.string.chart_health_week_thursday);
			break;
		case 4:
			text = getContext().getString(R.string.chart_health_week_friday);
			break;
		case 5:
			text = getContext().getString(R.string.chart_health_week_saturday);
			break;
		case 6:
			text = getContext().getString(R.string.chart_health_week_sunday);
			break;
		default:
			text = getContext().getString(R.string.chart_health_week_monday);
			break;
		}
		return text;
	}
}
