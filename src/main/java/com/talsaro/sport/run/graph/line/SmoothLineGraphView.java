/*
 * Draws a line graph series as a smoothed curve. drawSeries scales each data value into pixel
 * coordinates, joins the points with cubic Bezier segments that round each corner, and strokes the
 * curve with a vertical red-to-green gradient. It also adds four evenly spaced vertical divider
 * lines and, when enabled, a filled area under the points. drawHorizontalLabels replaces the base
 * labels with start and finish texts at the ends and kilometre values at one and two thirds of the
 * last label. The inherited paint serves the dividers and the fill, while curvePaint is kept for
 * the curve alone.
 */
package com.talsaro.sport.run.graph.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewDataInterface;
import com.jjoe64.graphview.GraphViewSeries;
import com.talsaro.rejoice.huawei.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SmoothLineGraphView extends GraphView {

    private boolean drawBackground;
    private float dataPointsRadius = 10f;
    private boolean drawDataPoints;
    private float density = getResources().getDisplayMetrics().density;
    /**
     * Paint used only for the curve; setBackgroundColor and getBackgroundColor store and read its
     * color, not the view's background.
     */
    private final Paint curvePaint;
    private int redColor = Color.RED;
    private int yellowColor = Color.YELLOW;
    private int greenColor = Color.GREEN;

    private int lineStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

    public SmoothLineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public SmoothLineGraphView(Context context, String title) {
        super(context, title);
        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Sets curvePaint to a 5 dp stroke (15 px at density 3) with a vertical gradient: red at y =
     * top, yellow halfway, green at y = bottom, clamped beyond both. drawSeries passes
     * (graphheight, 0), so green sits at the top of the canvas.
     */
    public void applyGradient(float top, float bottom) {
        SmoothLineGraphView chartView = this;
        Paint paint = chartView.curvePaint;
        paint.setStrokeWidth(5.0f * density);
        paint.setStyle(Paint.Style.STROKE);
        int[] array = new int[3];
        array[0] = redColor;
        array[1] = yellowColor;
        array[2] = greenColor;
        float[] array2 = new float[3];
        array2[0] = 0.0f;
        array2[1] = 0.5f;
        array2[2] = 1.0f;
        paint.setShader(new LinearGradient(0.0f, top, 0.0f, bottom, array, array2, Shader.TileMode.CLAMP));
    }

    @Override
    public void drawSeries(Canvas canvas, GraphViewDataInterface[] values, float graphwidth, float graphheight, float border, double minX, double minY, double diffX, double diffY, float horstart, GraphViewSeries.GraphViewSeriesStyle style) {
        Path backgroundPath = null;
        if (drawBackground)
            backgroundPath = new Path();
        float firstX = 0;

        paint.setStrokeWidth(lineStrokeWidth);
        paint.setColor(Color.rgb(100,212,0));

        List<Float> listDataPoints = new ArrayList<>();
        double lastX = 0;
        double lastY = 0;
        for (int i = 0; i < values.length; i++) {
            // Scales into the graph box: for example, graphwidth 300, minX 0, diffX 6 and X 2 give
            // x = 100 px.
            double valX = values[i].getX() - minX;
            double ratX = valX / diffX;
            double x = graphwidth * ratX;

            double valY = values[i].getY() - minY;
            double ratY = valY / diffY;
            double y = graphheight * ratY;

            // Each point is stored as it is read, so listDataPoints holds every value in order.
            if (i > 0) {
                float startX = (float) (lastX) + (horstart + 1);
                float startY = (float) (border - lastY) + graphheight;
                float endX = (float) x + (horstart + 1);
                float endY = (float) (border - y) + graphheight;


                if (backgroundPath != null) {

                    // The background outline starts at the first point, which is reached as a
                    // segment start only when i is 1, so a single-point series adds nothing to it.
                    if (i == 1) {
                        firstX = startX;
                        backgroundPath.moveTo(startX, startY);
                    }

                    backgroundPath.lineTo(endX, endY);
                }
            }

            // Stores x then y in one flat list, each shifted like the segment ends above. Screen y
            // grows downward, so border 20, graphheight 200 and y 100 give 120.
            listDataPoints.add((float) x + (horstart + 1));
            listDataPoints.add((float) (border - y) + graphheight);

            lastX = x;
            lastY = y;
        }

        Path path= new Path();
        CurvePoint start = new CurvePoint();
        CurvePoint end = new CurvePoint();
        CurvePoint control = new CurvePoint();

        // Requires at least one value: with an empty series the list is empty and get(0) throws.
        path.moveTo(listDataPoints.get(0), listDataPoints.get(1));

        // 使用三次贝塞尔曲线连接数据点
        int size = listDataPoints.size();
        // With k = 0.3, each segment ends 30% of the way past a corner point, and the next one
        // begins 70% of the way toward the following corner.
        float k = 0.3f;
        float trueK = 1 - k;
        // Steps by 2 because each point takes two slots. For points P0 (0,0), P1 (10,0) and P2
        // (20,10), the first segment runs from P0 with controls (7,0) and (10,0) to (13,3),
        // cutting P1's corner. The second uses (17,7) and (20,10) and ends on P2, and the last
        // collapses to P2 because ahead and behind fall back to i. Only the first and last points
        // lie exactly on the curve.
        for (int i = 0; i < size; i+=2) {
            int ahead = i + 2 < size ? i + 2 : i;
            int behind = i + 4 < size ? i + 4 : ahead;
            getCurveControlPoint(listDataPoints, start, i, ahead, trueK);
            control.setX(listDataPoints.get(ahead));
            control.setY(listDataPoints.get(ahead+1));
            getCurveControlPoint(listDataPoints, end, ahead, behind, k);
            path.cubicTo(start.getX2(), start.getY2(), control.getX2(), control.getY2(), end.getX2(), end.getY2());
        }

        PathMeasure pm = new PathMeasure(path,false);
        paint.setStyle(Paint.Style.STROKE);
        // Adjusts the Y values stored in the list toward the curve; the path itself is already
        // built.
        snapToPath(pm, listDataPoints);
        applyGradient(graphheight, 0);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, curvePaint);

        //画竖分割线
        int x_max = (int)lastX;
        paint.setStrokeWidth(style.thickness);
        paint.setColor(Color.argb(51, 255, 255, 255));
        canvas.drawLine(0, 0, 0, getHeight() - border, paint);
        canvas.drawLine(x_max, 0, x_max, getHeight() - border, paint);
        canvas.drawLine(x_max / 3, 0, x_max / 3, getHeight() - border, paint);
        canvas.drawLine(x_max * 2 / 3, 0, x_max * 2 / 3, getHeight() - border, paint);

        // The fill uses the inherited paint, so it takes the translucent white set for the
        // dividers.
        paint.setStyle(Paint.Style.FILL);
        if (backgroundPath != null) {
            // Closes the outline down to graphheight plus border, the bottom of the graph area.
            backgroundPath.lineTo((float) lastX, graphheight+border);
            backgroundPath.lineTo(firstX, graphheight+border);
            backgroundPath.close();

            // Draw the graph background
            canvas.drawPath(backgroundPath, paint);
        }
    }

    // Sets ret to the point at fraction trueK along the segment from point start to point end.
    private void getCurveControlPoint(List<Float> listDataPoints, CurvePoint ret, int start, int end, float trueK) {
        float x1 = listDataPoints.get(start);
        float y1 = listDataPoints.get(start+1);
        float x2 = listDataPoints.get(end);
        float y2 = listDataPoints.get(end+1);
        float dx = x2 - x1;
        float dy = y2 - y1;
        float px1 = x1 + dx * trueK;
        float py1 = y1 + dy * trueK;
        ret.setX(px1);
        ret.setY(py1);
    }

    // For each pixel along the path, moves the Y of the first data point whose X lies within one pixel onto the path.
    public void snapToPath(PathMeasure pm, List<Float> listDataPoints) {

        int length = (int) pm.getLength();
        int listCount = listDataPoints.size();

        float[] pos = new float[2];
        // Samples the path at each whole pixel of its length, which is truncated to an int.
        for (int i = 0; i < length; i++) {
            pm.getPosTan(i, pos, null);
            boolean good = true;
            double distClosest = Double.MAX_VALUE;
            // good turns false right after a match, because distClosest then equals dist, so only
            // the first point within one pixel is moved per sample; points farther away keep the
            // scan going.
            for (int j = 0; j < listCount && good; j+=2) {
                float x = listDataPoints.get(j);
                double dist = Math.abs(x - pos[0]);
                if (dist < 1) {
                    listDataPoints.set(j+1, pos[1]);
                    distClosest = dist;
                }
                good = distClosest > dist;
            }
        }
    }

    @Override
    protected void drawHorizontalLabels(Canvas canvas, float border, float horstart, float height, String[] horlabels, float graphwidth) {
        // offset is the number of gaps between labels: with 5 labels, the lines are graphwidth / 4
        // apart.
        int offset = horlabels.length - 1;
        for (int i = 0; i < horlabels.length; ++i) {

            paint.setColor(graphViewStyle.getGridColor());

            float x = graphwidth / offset * i + horstart;
            canvas.drawLine(x, height - border, x, border, paint);

            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(graphViewStyle.getHorizontalLabelsColor());
            // Only the ends get text: the finish string is right-aligned at the last line and the
            // start string left-aligned at the first, so neither runs past the graph edges.
            if (i == horlabels.length-1) {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(getContext().getString(R.string.graph_run_finish), x, height-4, paint);
            }
            if (i == 0) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(getContext().getString(R.string.graph_run_start), x, height-4, paint);
            }
        }
        paint.setTextAlign(Paint.Align.CENTER);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // The last label must parse as a number, or parseDouble throws. For example, "6" yields
        // 2.00 and 4.00, each followed by the kilometre string, at one and two thirds of
        // graphwidth.
        double maxX = Double.parseDouble(horlabels[horlabels.length-1]);
        String labelText = decimalFormat.format(maxX / 3.0) + getContext().getString(R.string.view_item_mileage_kilimeter);
        canvas.drawText(labelText, graphwidth / 3.0f, height - 4, paint);
        canvas.drawText(decimalFormat.format(maxX * 2 / 3.0) + getContext().getString(R.string.view_item_mileage_kilimeter), 2 * graphwidth / 3.0f, height - 4, paint);
    }

    public int getBackgroundColor() {
        return curvePaint.getColor();
    }

    public float getDataPointsRadius() {
        return dataPointsRadius;
    }

    public boolean getDrawBackground() {
        return drawBackground;
    }

    public boolean getDrawDataPoints() {
        return drawDataPoints;
    }

    @Override
    public void setBackgroundColor(int color) {
        curvePaint.setColor(color);
    }


    public void setDataPointsRadius(float dataPointsRadius) {
        this.dataPointsRadius = dataPointsRadius;
    }

    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
    }

    public void setDrawDataPoints(boolean drawDataPoints) {
        this.drawDataPoints = drawDataPoints;
    }

    /**
     * A mutable point, so drawSeries can reuse its three instances for every Bezier segment.
     */
    static class CurvePoint {
        private float x;
        private float y;
        public CurvePoint(){}
        public CurvePoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX2() {
            return x;
        }

        public float getY2() {
            return y;
        }

        public void setX(float x2){
            this.x = x2;
        }
        public void setY(float y2){
            this.y = y2;
        }
    }
}
