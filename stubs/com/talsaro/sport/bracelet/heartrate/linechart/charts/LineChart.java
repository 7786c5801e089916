// Stand-in for the heart-rate chart library's LineChart (MPAndroidChart-like): draws one line over x labels, with pan and pinch zoom.
package com.talsaro.sport.bracelet.heartrate.linechart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.talsaro.sport.bracelet.heartrate.linechart.components.YAxis;
import com.talsaro.sport.bracelet.heartrate.linechart.data.Entry;
import com.talsaro.sport.bracelet.heartrate.linechart.data.LineDataSet;
import com.talsaro.sport.bracelet.heartrate.linechart.data.j;

import java.util.List;
import java.util.Locale;

/**
 * Entry x indexes map onto the x labels, stretched over the width and then over the zoom; both
 * y axes share the left axis's range. With no entries the no-data texts are shown instead.
 */
public class LineChart extends View {

    private static final int Y_LABELS = 6;
    private static final float MAX_ZOOM = 40f;

    private j data;
    private String description = "";
    private String noDataText = "No chart data available.";
    private String noDataTextDescription;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final RectF content = new RectF();
    private final ScaleGestureDetector scaleDetector;

    /** Horizontal zoom, 1 showing every label, and the pixels scrolled to the right. */
    private float zoom = 1f;
    private float scrollPx;
    private float lastTouchX;

    public LineChart(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ZoomListener());
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ZoomListener());
        init();
    }

    private void init() {
        textPaint.setTextSize(dp(10));
        textPaint.setColor(Color.DKGRAY);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStrokeWidth(1f);
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(j data) {
        this.data = data;
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private boolean hasEntries() {
        return data != null && data.getDataSet() != null && !data.getDataSet().getEntries().isEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasEntries()) {
            drawNoData(canvas);
            return;
        }
        LineDataSet set = data.getDataSet();
        List<Entry> entries = set.getEntries();
        List<String> xVals = data.getXVals();

        float yMin = axisLeft.getAxisMinValue();
        float yMax = axisLeft.getAxisMaxValue();
        if (Float.isNaN(yMin) || Float.isNaN(yMax)) {
            float lo = Float.MAX_VALUE, hi = -Float.MAX_VALUE;
            for (Entry e : entries) {
                lo = Math.min(lo, e.getVal());
                hi = Math.max(hi, e.getVal());
            }
            // The range is exactly the lowest and highest entry value, with no margin, unlike
            // MPAndroidChart's YAxis, which by default pads the computed range with extra space
            // above the data.
            if (Float.isNaN(yMin)) yMin = lo;
            if (Float.isNaN(yMax)) yMax = hi;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        int xCount = xVals.size();
        for (Entry e : entries) {
            xCount = Math.max(xCount, e.getXIndex() + 1);
        }

        float labelWidth = textPaint.measureText(String.format(Locale.US, "%.0f", yMax)) + dp(6);
        float pad = dp(8);
        content.set(axisLeft.isEnabled() ? labelWidth : pad, pad,
                getWidth() - (axisRight.isEnabled() ? labelWidth : pad),
                getHeight() - textPaint.getTextSize() - dp(6));
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        clampScroll();

        // Horizontal grid lines and y labels.
        for (int i = 0; i < Y_LABELS; i++) {
            float value = yMin + (yMax - yMin) * i / (Y_LABELS - 1);
            float y = yToPx(value, yMin, yMax);
            canvas.drawLine(content.left, y, content.right, y, gridPaint);
            String label = String.format(Locale.US, "%.0f", value);
            float baseline = y + textPaint.getTextSize() / 3;
            if (axisLeft.isEnabled()) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label, content.left - dp(3), baseline, textPaint);
            }
            if (axisRight.isEnabled()) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, content.right + dp(3), baseline, textPaint);
            }
        }

        // X labels, spaced so they do not overlap.
        if (!xVals.isEmpty()) {
            float widest = 0;
            for (String x : xVals) {
                widest = Math.max(widest, textPaint.measureText(x));
            }
            float perIndex = xCount > 1 ? content.width() * zoom / (xCount - 1) : content.width();
            int step = Math.max(1, (int) Math.ceil((widest + dp(8)) / perIndex));
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < xVals.size(); i += step) {
                float x = xToPx(i, xCount);
                if (x < content.left - 1 || x > content.right + 1) continue;
                canvas.drawText(xVals.get(i), x, getHeight() - dp(3), textPaint);
            }
        }

        canvas.save();
        canvas.clipRect(content.left - dp(set.getCircleSize()), content.top - dp(set.getCircleSize()),
                content.right + dp(set.getCircleSize()), content.bottom + dp(set.getCircleSize()));

        // The line, then the dots and the values.
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = xToPx(e.getXIndex(), xCount);
            float y = yToPx(e.getVal(), yMin, yMax);
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(set.getLineWidth()));
        linePaint.setColor(set.getColor());
        canvas.drawPath(path, linePaint);

        float radius = dp(set.getCircleSize());
        linePaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (Entry e : entries) {
            float x = xToPx(e.getXIndex(), xCount);
            float y = yToPx(e.getVal(), yMin, yMax);
            linePaint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, radius, linePaint);
            if (set.isDrawCircleHole()) {
                linePaint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, radius / 2, linePaint);
            }
            if (set.isDrawValues()) {
                float size = textPaint.getTextSize();
                textPaint.setTextSize(dp(set.getValueTextSize()));
                canvas.drawText(String.format(Locale.US, "%.0f", e.getVal()), x, y - radius - dp(3), textPaint);
                textPaint.setTextSize(size);
            }
        }
        canvas.restore();

        if (description != null && description.length() > 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, content.right, content.bottom - dp(3), textPaint);
        }
    }

    private void drawNoData(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (noDataText != null) {
            canvas.drawText(noDataText, cx, cy, textPaint);
        }
        if (noDataTextDescription != null) {
            canvas.drawText(noDataTextDescription, cx, cy + textPaint.getTextSize() * 1.5f, textPaint);
        }
    }

    private float xToPx(int index, int xCount) {
        float fraction = xCount > 1 ? index / (float) (xCount - 1) : 0.5f;
        return content.left + fraction * content.width() * zoom - scrollPx;
    }

    private float yToPx(float value, float yMin, float yMax) {
        return content.bottom - (value - yMin) / (yMax - yMin) * content.height();
    }

    private void clampScroll() {
        float max = content.width() * (zoom - 1);
        scrollPx = Math.max(0, Math.min(scrollPx, max));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasEntries()) {
            return false;
        }
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        // Only drag and pinch are handled, so a tap or a double tap changes nothing here, unlike
        // MPAndroidChart's LineChart, which by default highlights the tapped value and zooms in on
        // a double tap.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                lastTouchX = event.getX(0);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragEnabled && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    scrollPx -= event.getX() - lastTouchX;
                    clampScroll();
                    invalidate();
                }
                lastTouchX = event.getX(0);
                return true;
            default:
                return true;
        }
    }

    private class ZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float old = zoom;
            zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
            // Keeps the point under the fingers in place.
            float focus = detector.getFocusX() - content.left + scrollPx;
            scrollPx += focus * (zoom / old - 1);
            clampScroll();
            invalidate();
            return true;
        }
    }
}
