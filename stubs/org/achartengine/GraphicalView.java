// Stand-in for AChartEngine's GraphicalView: draws each series of a dataset as a line through its
// points in its renderer's colour, scaled into the view within the renderer's margins, with the
// x values of the points labelled below the plot as dates.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GraphicalView extends View {

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final SimpleDateFormat dateFormat;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String format) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.dateFormat = new SimpleDateFormat(format);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        pointPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // x range is min..max time over all series, y range is 0..max y.
        long minX = Long.MAX_VALUE;
        long maxX = Long.MIN_VALUE;
        // Here the y range always starts at 0, whatever the data; AChartEngine by default starts
        // it at the lowest y in the data unless the renderer sets a minimum.
        double maxY = 0;
        int seriesCount = dataset.getSeriesCount();
        for (int i = 0; i < seriesCount; i++) {
            TimeSeries series = dataset.getSeriesAt(i);
            for (int k = 0; k < series.getItemCount(); k++) {
                minX = Math.min(minX, series.getX(k));
                maxX = Math.max(maxX, series.getX(k));
                maxY = Math.max(maxY, series.getY(k));
            }
        }
        if (minX > maxX) {
            return; // no points
        }
        double xRange = maxX - minX;
        if (xRange == 0) {
            xRange = 1;
        }
        double yRange = maxY;
        if (yRange == 0) {
            yRange = 1;
        }

        int[] margins = renderer.getMargins();
        float left = margins[1];
        float top = margins[0];
        float right = getWidth() - margins[3];
        float bottom = getHeight() - margins[2];
        float plotWidth = right - left;
        float plotHeight = bottom - top;
        labelPaint.setTextSize(renderer.getLabelsTextSize());

        for (int i = 0; i < seriesCount; i++) {
            TimeSeries series = dataset.getSeriesAt(i);
            XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(i);
            linePaint.setColor(seriesRenderer.getColor());
            linePaint.setStrokeWidth(seriesRenderer.getLineWidth());
            pointPaint.setColor(seriesRenderer.getColor());

            Path path = new Path();
            for (int k = 0; k < series.getItemCount(); k++) {
                float x = left + (float) ((series.getX(k) - minX) / xRange * plotWidth);
                float y = bottom - (float) (series.getY(k) / yRange * plotHeight);
                if (k == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                if (seriesRenderer.isFillPoints()) {
                    canvas.drawCircle(x, y, seriesRenderer.getLineWidth(), pointPaint);
                }
                // This stub writes a date under every point and draws no axes, y labels, legend or
                // title; AChartEngine draws those and spaces a set number of x labels along the
                // axis.
                canvas.drawText(dateFormat.format(new Date(series.getX(k))), x, bottom + labelPaint.getTextSize(), labelPaint);
            }
            canvas.drawPath(path, linePaint);
        }
    }
}
