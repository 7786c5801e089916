/*
 * View that draws a day of sleep as coloured vertical bands. setSegments stores the segment list,
 * switches the view to a software layer, sets the slot count from the band type and requests a
 * redraw. onDraw fills the chart area with a base colour, then lays the segments side by side from
 * the left edge in list order. Each segment is as wide as its minutes times the width per slot and
 * is coloured by its state. Three dashed white lines then mark the quarter points, and time labels
 * go underneath, the last one prefixed by the text from setDayinfo.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;

import java.util.List;

public class SleepView extends View {

	/**
	 * Height of the label strip under the chart. Field initializers run after the super
	 * constructor, so getResources() is usable here.
	 */
	private float labelHeight = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

	public SleepView(Context context) {
		super(context);
		this.context = context;
	}

	public SleepView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public SleepView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	private Context context = null;

	public static class SleepSegment {
		int state;
		int minutes;
		/**
		 * onDraw positions segments by summing minutes in list order and does not read startSlot.
		 */
		int startSlot;
	}

	protected List<SleepSegment> segments = null;

	// orange for awake state
	protected int colorAwake = Color.argb(0xFF, 0xf5, 0xa6, 0x23);
	// green for light sleep state
	protected int colorLight = Color.argb(0xFF, 0xb4, 0xec, 0x51);
	// dark green for deep sleep state
	protected int colorDeep = Color.argb(0xFF, 0x77, 0xd8, 0x50);
	// gray for no record segment
	protected int colorNone = Color.argb(0xFF, 0xdd, 0xdd, 0xdd);

	/**
	 * slot size
	 */
	private int slotCount = 0;

	/**
	 * graph width
	 */
	private float viewWidth;

	/**
	 * graph height
	 */
	private float chartHeight;

	/**
	 * day text shown on the axis
	 */
	private String dayInfo = "";
	
	/**
	 * draw tools
	 */
	private Paint paint = new Paint();
	
	/**
	 * graph rectangle
	 */
	private RectF rect = new RectF();

	/**
	 * Does not redraw by itself. SleepQualityActivity calls it right after setSegments, whose
	 * invalidate only schedules a redraw, so the new text is picked up when that redraw happens.
	 */
	public void setDayinfo(String text) {
		dayInfo = text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setAntiAlias(true);
		
		viewWidth = getWidth();

		chartHeight = getHeight() - labelHeight;

		// base color
		paint.setColor(getResources().getColor(R.color.sleep_view_none));
		rect.left = 0;
		rect.right = viewWidth;
		rect.top = 0;
		rect.bottom = chartHeight;
		canvas.drawRect(rect, paint);

		// bpm is only used when segments is non-null, which happens after setSegments has set
		// slotCount. With band type 1 (288 slots) on a 1440 px view it is 5 px, so a segment of 12
		// minutes is 60 px wide.
		float bpm = viewWidth / slotCount;

		// draw sleep state band
		if (segments != null) {
			float left = 0;
			for (int i = 0; i < segments.size(); i++) {
				SleepSegment segment = segments.get(i);
				// set graph band view
				float right = left + segment.minutes * bpm;
				// States 0 to 3 map to the deep, light, awake and no-record colours, and each case
				// fills the full chart height.
				switch (segment.state) {
				case 0:
					paint.setColor(colorDeep);
					rect.left = left;
					rect.right = right;
					rect.top = 0;
					rect.bottom = chartHeight;
					break;
				case 1:
					paint.setColor(colorLight);
					rect.left = left;
					rect.right = right;
					rect.top = 0;
					rect.bottom = chartHeight;
					break;
				case 2:
					paint.setColor(colorAwake);
					rect.left = left;
					rect.right = right;
					rect.top = 0;
					rect.bottom = chartHeight;
					break;
				case 3:
					paint.setColor(colorNone);
					rect.left = left;
					rect.right = right;
					rect.top = 0;
					rect.bottom = chartHeight;
					break;
				}
				canvas.drawRect(rect, paint);
				// flip to the next band start position
				left = right;
			}
		}

		// draw separator bar
		paint.setColor(getResources().getColor(R.color.white));
		// Dashes are 8 px on and 8 px off. The paint is a field, so the effect stays on it until
		// it is set to null before the labels are drawn.
		DashPathEffect effect = new DashPathEffect(new float[] { 8, 8 }, 0);
		paint.setPathEffect(effect);
		canvas.drawLine(viewWidth / 4, 0, viewWidth / 4 + 2, chartHeight, paint);
		canvas.drawLine(viewWidth / 2, 0, viewWidth / 2 + 2, chartHeight, paint);
		canvas.drawLine(viewWidth * 3 / 4, 0, viewWidth * 3 / 4 + 2,
				chartHeight, paint);

		// draw axis
		paint.setPathEffect(null);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 13, getResources()
						.getDisplayMetrics()));
		canvas.drawText("00:00", viewWidth / 4, chartHeight + labelHeight - 5, paint);
		canvas.drawText("6:00", viewWidth / 2, chartHeight + labelHeight - 5, paint);
		canvas.drawText(dayInfo + " 12:00", viewWidth * 3 / 4, chartHeight + labelHeight - 5,
				paint);
	}

	/**
	 * set sleep segment data and start drawing
	 * @param segments segments
	 */
	public void setSegments(List<SleepSegment> segments) {
		this.segments = segments;
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		if (Configs.getInstance().getBandType() == 1) {
			// Band type 1 gives 24*60/5 = 288 slots and type 3 gives 720; any other type keeps the
			// previous value.
			slotCount = 24 * 60 / 5;
		} else if (Configs.getInstance().getBandType() == 3) {
			slotCount = 12 * 60;
		}
		invalidate();
	}

}
