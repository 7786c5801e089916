// Stand-in for jjoe64 GraphView 3.x GraphView: scales the series to the view and leaves the drawing of each to the subclass.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The x range is split into four horizontal labels along the bottom, the plot area sits between
 * a border above and below, and each series is handed to drawSeries with that area's scale.
 */
public abstract class GraphView extends View {

    /**
     * Fixed at four here, and only horizontal labels are drawn; GraphView also shows a column of
     * vertical y labels beside the plot, which this class never draws, so horstart stays 0 and the
     * plot takes the full width.
     */
    private static final int HORIZONTAL_LABELS = 4;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected GraphViewStyle graphViewStyle = new GraphViewStyle();
    private final String title;
    private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.title = "";
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public GraphView(Context context, String title) {
        super(context);
        this.title = title == null ? "" : title;
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void addSeries(GraphViewSeries s) {
        series.add(s);
        invalidate();
    }

    protected abstract void drawSeries(Canvas canvas, GraphViewDataInterface[] values, float graphwidth,
                                       float graphheight, float border, double minX, double minY, double diffX,
                                       double diffY, float horstart, GraphViewSeries.GraphViewSeriesStyle style);

    /** Draws a grid line and the label at each of the given x positions, spread over graphwidth. */
    protected void drawHorizontalLabels(Canvas canvas, float border, float horstart, float height,
                                        String[] horlabels, float graphwidth) {
        int last = horlabels.length - 1;
        for (int i = 0; i < horlabels.length; i++) {
            float x = last > 0 ? graphwidth / last * i + horstart : horstart;
            paint.setColor(graphViewStyle.getGridColor());
            canvas.drawLine(x, height - border, x, border, paint);
            paint.setTextAlign(i == 0 ? Paint.Align.LEFT : i == last ? Paint.Align.RIGHT : Paint.Align.CENTER);
            paint.setColor(graphViewStyle.getHorizontalLabelsColor());
            canvas.drawText(horlabels[i], x, height - 4, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float border = paint.getTextSize() + 8;
        float horstart = 0;
        float height = getHeight();
        float graphwidth = getWidth() - 1;
        float graphheight = height - 2 * border;

        if (title.length() > 0) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(graphViewStyle.getHorizontalLabelsColor());
            canvas.drawText(title, graphwidth / 2, border - 4, paint);
        }

        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (GraphViewSeries s : series) {
            for (GraphViewDataInterface value : s.values) {
                minX = Math.min(minX, value.getX());
                maxX = Math.max(maxX, value.getX());
                minY = Math.min(minY, value.getY());
                maxY = Math.max(maxY, value.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        double diffX = maxX > minX ? maxX - minX : 1;
        double diffY = maxY > minY ? maxY - minY : 1;

        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        String[] horlabels = new String[HORIZONTAL_LABELS];
        for (int i = 0; i < HORIZONTAL_LABELS; i++) {
            horlabels[i] = format.format(minX + diffX * i / (HORIZONTAL_LABELS - 1));
        }
        drawHorizontalLabels(canvas, border, horstart, height, horlabels, graphwidth);

        for (GraphViewSeries s : series) {
            drawSeries(canvas, s.values, graphwidth, graphheight, border, minX, minY, diffX, diffY, horstart, s.style);
        }
    }
}
