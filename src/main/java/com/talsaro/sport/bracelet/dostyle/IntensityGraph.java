/*
 * Draws one day of step records as vertical bars along a 24-hour axis. setData takes a start
 * timestamp and a list of StepObject, pads the list with zero-step entries for slot numbers that
 * have no record, finds the largest step count and requests a redraw. onDraw fills the chart area
 * white and draws each record as a green bar. A bar's horizontal span comes from its begin and end
 * timestamps relative to the start timestamp, and its height is its steps divided by that maximum.
 * With no list it draws a no-record message instead, and hour labels go underneath either way. The
 * gradient and curve helpers work on the field paint and on paths and coordinate lists passed in
 * by the caller.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.bracelet.domain.StepObject;
import com.talsaro.sport.common.Configs;

import java.util.List;

public class IntensityGraph extends View {

    /**
     * Kept so onDraw can read the hour-label format string.
     */
    private Context context = null;
    private List<StepObject> steps = null;
    /**
     * Number of slots that fillMissingSlots pads up to. It is set only for band types 1 and 3, so
     * with any other type it keeps its earlier value (0 at first) and no padding happens.
     */
    private int slotCount = 0;
    /**
     * Start of the drawn day: each bar's left edge is its begin timestamp minus this, scaled so
     * that 24 hours span the full width.
     */
    private long startTs;
    /**
     * Divisor for bar heights, so the record with the most steps reaches the top of the chart
     * area.
     */
    private float maxStep = 0;

    protected int colorLow = Color.argb(0xFF, 0x30, 0x23, 0xAE);
    protected int colorMid = Color.argb(0xFF, 0x53, 0xA0, 0xFD);
    protected int colorHigh = Color.argb(0xFF, 0xB4, 0xEC, 0x51);
    /**
     * Field initializers run after super(context), so getResources() is already usable here; the
     * density scales the stroke width in applyGradient.
     */
    private float density = getResources().getDisplayMetrics().density;


    public IntensityGraph(Context context) {
        super(context);
        this.context = context;
        // The same Paint flags are set in all three constructors because the field is final and
        // has no initializer.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public IntensityGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public IntensityGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    protected void setData(long timestamp, List<StepObject> steps) {
        this.startTs = timestamp;
        // Band type 1 gives 288 slots and type 3 gives 24*60/15 = 96.
        if (Configs.getInstance().getBandType() == 1) {
            slotCount = 288;
        } else if (Configs.getInstance().getBandType() == 3) {
            slotCount = 24 * 60 / 15;
        }
        // The list passed in is modified in place (entries are inserted) and that same list is
        // kept.
        this.steps = fillMissingSlots(steps);
        // A null filled list means no record, so findMaxStep is only called on a filled list.
        maxStep = this.steps == null ? 0 : findMaxStep(this.steps);
        invalidate();
    }

    private int findMaxStep(List<StepObject> steps) {
        // Starts at 0, so a list whose counts are all zero or negative yields 0.
        int max = 0;
        for (int i = 0; i < steps.size(); i++) {
            if (steps.get(i).getStep() > max) {
                max = steps.get(i).getStep();
            }
        }

        return max;
    }

    private List<StepObject> fillMissingSlots(List<StepObject> steps) {

        StepObject stepWrap = new StepObject();
        stepWrap.setBand_type(Configs.getInstance().getBandType());
        stepWrap.setDistance((float) 0);
        stepWrap.setStep(0);

        boolean found = false;
        // A null or empty list returns null, which onDraw treats as no record.
        if (steps == null || steps.size() <= 0) return null;

        // For each slot number i in order, this scans the records for one whose seq equals i.
        // found is reset by every non-matching record and set on a match, so it ends true only
        // when a match was hit. A slot with no match gets stepWrap inserted at index i of the
        // caller's list.
        for (int i = 0; i < slotCount; i++) {
            for (int j = 0; j < steps.size(); j++) {
                if (i == steps.get(j).getSeq()) {
                    found = true;
                    break;
                }
                found = false;
            }

            if (!found) {
                stepWrap.setSeq(i);
                steps.add(i, stepWrap);
            }

        }

        return steps;
    }

    public void applyGradient(float width, float height) {
        // Stroke width is one density-independent pixel, e.g. 3 px at density 3.
        paint.setStrokeWidth(1.0f * density);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        int[] colors = {colorLow, colorMid, colorHigh};
        float[] positions = {0f, 0.5f, 1f};

        // Colours run low, mid and high at the start, midpoint and end of the line from (0,0) to
        // (width,height); CLAMP repeats the end colours beyond that line.
        LinearGradient gradient = new LinearGradient(0, 0, width, height, colors, positions, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }

    private float viewWidth;
    // graph base
    private float baseY;
    private RectF rect = new RectF();
    private final Paint paint;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();
        // Computed in int before conversion to float, e.g. a height of 101 gives 303 / 5 = 60.
        baseY = getHeight() * 3 / 5;      // chart takes the top three fifths of the view
        // This local Paint shadows the final field, so everything in onDraw uses plain colours and
        // the shader set by applyGradient does not apply here.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.jd_white));
        rect.left =(float) 0;
        rect.top = (float) 0;
        rect.bottom = baseY;
        rect.right = viewWidth;
        canvas.drawRect(rect, paint);

        // For a 1080 px wide view this is 1080 / 86,400,000 px per ms, so a five-minute record
        // (300,000 ms) is 3.75 px wide.
        float bpp = viewWidth / (24 * 60 * 60 * 1000); // pixels per millisecond of a day

        // draw step bars
        if (steps != null) {

            paint.setColor(getResources().getColor(R.color.run_green));
            for (StepObject step : steps) {

                // A record beginning 6 hours (21,600,000 ms) after startTs on a 1080 px view
                // starts at x = 270.
                float left = (float) ((step.getBegin_ts() - startTs) * viewWidth
                        / (24 * 60 * 60 * 1000));
                float width = (float) ((step.getEnd_ts() - step.getBegin_ts()) * bpp);
                float right = left + width;

                rect.left = left;
                rect.right = right;
                // getStep() divided by the float maxStep is float division, so a record with half
                // the maximum reaches halfway up: 0.5 * 60 = 30 px above baseY when baseY is 60.
                rect.top = baseY - step.getStep() / maxStep * baseY;
                rect.bottom = baseY;
                canvas.drawRect(rect, paint);
            }

        } else {

            // The message is centred in the blank chart area when there is no list.
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 13, getResources()
                            .getDisplayMetrics()));

            paint.setColor(getResources().getColor(R.color.gray_pressed));

            canvas.drawText(getResources().getString(R.string.jd_sport_no_record), viewWidth / 2, baseY / 2, paint);
        }

        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 13, getResources()
                        .getDisplayMetrics()));
        // The same format string is filled with 6, 12 and 18 and drawn at one, two and three
        // quarters of the width, four fifths of the way down the view, below the chart area.
        canvas.drawText(String.format(context.getString(R.string.jd_sport_time_line_time),
                6), viewWidth / 4, getHeight() * 4 / 5, paint);
        canvas.drawText(String.format(context.getString(R.string.jd_sport_time_line_time),
                12), viewWidth / 2, getHeight() * 4 / 5, paint);
        canvas.drawText(String.format(context.getString(R.string.jd_sport_time_line_time),
                18), viewWidth * 3 / 4, getHeight() * 4 / 5, paint);
    }

    private void interpolatePoint(List<Float> coords, CurvePoint point,
                                  int accurateIndex, int nextAccurateIndex, float t) {

        // Coordinates are flat x,y pairs, with the x value at the given index and its y right
        // after it. The point is moved a fraction t along the straight line between the two pairs;
        // e.g. t = 0.5 between (0,10) and (4,20) gives (2,15).
        float x1 = coords.get(accurateIndex);
        float y1 = coords.get(accurateIndex + 1);
        float x2 = coords.get(nextAccurateIndex);
        float y2 = coords.get(nextAccurateIndex + 1);

        float x = x1 + (x2 - x1) * t;
        float y = y1 + (y2 - y1) * t;

        point.setX(x);
        point.setY(y);
    }

    /**
     * assist the curve points reach to the outstretched points <br>
     * 协助纠正贝塞尔曲线点集，将偏差较大的点就行修复，使其能够更好的到达最高点
     */
    public void snapToPath(PathMeasure pathMeasure, List<Float> coords) {
        // The path is sampled once per whole unit of length, from 0 up to the length truncated to
        // int.
        int length = (int) pathMeasure.getLength();
        int coordSize = coords.size();

        float[] tan = new float[2];

        for (int i = 0; i < length; i++) {

            boolean find = true;
            double minDistance = Double.MAX_VALUE;

            // getPosTan fills its second argument with the position, so tan[0] and tan[1] hold the
            // x and y of the path point.
            pathMeasure.getPosTan(i, tan, null);
            for (int j = 0; j < coordSize && find; j += 2) {

                float x = coords.get(j);
                double distance = Math.abs(x - tan[0]);
                // A pair whose x lies within 1 of the sample's x takes the sample's y.
                if (distance < 1) {

                    coords.set(j + 1, tan[1]);

                    minDistance = distance;

                }

                // Before any match minDistance is Double.MAX_VALUE, so the scan goes on. After a
                // match minDistance equals that pair's distance, find turns false, and no further
                // pair is updated for this sample.
                find = minDistance > distance;

            }
        }
    }

    /**
     * <p>
     * 贝塞尔曲线上的点
     * </p>
     *
     */
    static class CurvePoint {
        /**
         * Coordinates written by interpolatePoint.
         */
        private float x;
        private float y;

        public CurvePoint() {

        }

        public CurvePoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

    }
}
