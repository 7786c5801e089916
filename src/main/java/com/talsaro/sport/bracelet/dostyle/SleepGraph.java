/*
 * View that draws a row of value bars over a horizontal colour gradient. setData stores the values
 * and requests a redraw. When data is set, onDraw fills the chart area with the gradient and
 * paints white columns at even bar positions. For each value it then paints white from the top
 * down to that value's height in the odd position after it, so the gradient shows only below each
 * value. Three fixed labels sit in the strip under the chart.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.jjoe64.graphview.GraphViewDataInterface;
import com.talsaro.rejoice.huawei.R;

public class SleepGraph extends View {

	public SleepGraph(Context context) {
		super(context);
	}

	public SleepGraph(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SleepGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private GraphViewDataInterface[] data = null;

	protected int colorLow = Color.argb(0xFF, 0x30, 0x23, 0xAE);
	protected int colorMid = Color.argb(0xFF, 0x53, 0xA0, 0xFD);
	protected int colorHigh = Color.argb(0xFF, 0xB4, 0xEC, 0x51);
	private float density = getResources().getDisplayMetrics().density;

	private float viewWidth;
	// graph base
	private float baseY;
	private RectF rect = new RectF();
	/**
	 * Start value only: onDraw recomputes it from the view width before it is used.
	 */
	private float barWidth = (int) TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

	private Path path = null;

	/**
	 * Fixed count: onDraw lays out slotCount + 1 white columns and one value position after each.
	 */
	private int slotCount = 72;

	private float labelHeight = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.FILTER_BITMAP_FLAG);

	protected void setData(GraphViewDataInterface[] data) {
		this.data = data;
		invalidate();
	}

	private double findMaxY(GraphViewDataInterface[] dataRepository) {
		// Starting at 1 keeps the ratio in onDraw finite, so empty data, or values all at most 1,
		// give 1.
		double currentMax = 1;
		for (int i = 0; i < dataRepository.length; i++) {
			if (dataRepository[i].getY() > currentMax) {
				currentMax = dataRepository[i].getY();
			}
		}

		return currentMax;
	}

	public void applyGradient(float width, float height) {
		paint.setStrokeWidth(1f * density);

		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		int[] colors = { colorLow, colorMid, colorHigh };
		float[] positions = { 0f, 0.5f, 1f };

		LinearGradient gradient = new LinearGradient(0, 0, width, height,
				colors, positions, Shader.TileMode.CLAMP);
		paint.setShader(gradient);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		viewWidth = getWidth();
		// graph base
		baseY = getHeight() - labelHeight;

		rect.left = 0;
		rect.right = getWidth();
		rect.top = 0;
		rect.bottom = baseY;

		// A height of 0 makes the gradient run purely left to right across the full width.
		applyGradient(getWidth(), 0);

		if (data != null)
			canvas.drawRect(rect, paint);

		RectF bgRect = new RectF();
		Paint bgPaint = new Paint();
		bgPaint.setStyle(Paint.Style.FILL);
		bgPaint.setColor(getResources().getColor(R.color.jd_white));

		// The width is split into 2 * slotCount + 1 equal parts. For example, 1450 px with 72
		// slots gives 10 px; white columns then start at 0, 20, …, 1440 and value i starts at 10 +
		// 20i.
		barWidth = (float) (viewWidth / ((slotCount * 2) + 1.0f));
		for (int i = 0; i <= slotCount; i++) {
			bgRect.left = barWidth * i * 2;
			bgRect.right = bgRect.left + barWidth;
			bgRect.top = 0;
			bgRect.bottom = baseY;
			canvas.drawRect(bgRect, bgPaint);
		}

		RectF rectF = new RectF();
		if (data != null) {
			// Pixels per unit of value. The largest value (when at least 1) leaves white only down
			// to y = 0, so its gradient bar is the full chart height.
			double ratio = baseY / findMaxY(data);
			for (int i = 0; i < data.length; i++) {

				rectF.left = (barWidth) * i * 2 + barWidth;
				rectF.right = rectF.left + barWidth;
				rectF.top = 0;

				rectF.bottom = baseY - (float) (data[i].getY() * ratio);

				canvas.drawRect(rectF, bgPaint);
			}
		}

		bgPaint.setColor(Color.BLACK);
		bgPaint.setTextAlign(Paint.Align.CENTER);
		bgPaint.setTextSize(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 13, getResources()
						.getDisplayMetrics()));
		// Labels sit 5 px above the bottom of the view, since baseY + labelHeight equals the
		// height.
		canvas.drawText(getContext().getString(R.string.sleep_graph_six_hours),
				viewWidth / 4, baseY + labelHeight - 5, bgPaint);
		canvas.drawText(getContext().getString(R.string.sleep_graph_twelve_hours),
				viewWidth / 2, baseY + labelHeight - 5, bgPaint);
		canvas.drawText(
				getContext().getString(R.string.sleep_graph_eighteen_hours),
				viewWidth * 3 / 4, baseY + labelHeight - 5, bgPaint);
	}

}
