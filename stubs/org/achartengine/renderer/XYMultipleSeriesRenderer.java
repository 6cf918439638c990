// Stand-in for AChartEngine's XYMultipleSeriesRenderer: keeps the chart-wide settings the app
// passes and one XYSeriesRenderer per series. Only the margins and labelsTextSize are used by the
// view; the other field names are guesses from the values passed.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {

    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<>();
    private float axisTitleTextSize;
    private float chartTitleTextSize;
    private float labelsTextSize = 10f;
    private float legendTextSize;
    private float pointSize;
    private float sizeG;
    private int xLabelsCount;
    private int yLabelsCount;
    private double yAxisMin;
    private int legendHeight;
    private boolean flagC;
    private Paint.Align xLabelsAlign;
    private Paint.Align yLabelsAlign;
    /** In px: top, left, bottom, right. */
    private int[] margins = {0, 0, 0, 0};

    public void e(float axisTitleTextSize) {
        this.axisTitleTextSize = axisTitleTextSize;
    }

    public void a(float chartTitleTextSize) {
        this.chartTitleTextSize = chartTitleTextSize;
    }

    public void b(float labelsTextSize) {
        this.labelsTextSize = labelsTextSize;
    }

    public void c(float legendTextSize) {
        this.legendTextSize = legendTextSize;
    }

    public void f(float pointSize) {
        this.pointSize = pointSize;
    }

    /** Meaning not clear from the callers; the value is only kept. */
    public void g(float sizeG) {
        this.sizeG = sizeG;
    }

    public void n(int xLabelsCount) {
        this.xLabelsCount = xLabelsCount;
    }

    public void p(int yLabelsCount) {
        this.yLabelsCount = yLabelsCount;
    }

    public void a(double yAxisMin) {
        this.yAxisMin = yAxisMin;
    }

    public void b(int legendHeight) {
        this.legendHeight = legendHeight;
    }

    /** Meaning not clear from the callers; the value is only kept. */
    public void c(boolean flagC) {
        this.flagC = flagC;
    }

    public void a(Paint.Align xLabelsAlign) {
        this.xLabelsAlign = xLabelsAlign;
    }

    public void b(Paint.Align yLabelsAlign) {
        this.yLabelsAlign = yLabelsAlign;
    }

    /** Margins in px: top, left, bottom, right. */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void addSeriesRenderer(XYSeriesRenderer seriesRenderer) {
        seriesRenderers.add(seriesRenderer);
    }

    public int getSeriesRendererCount() {
        return seriesRenderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public int[] getMargins() {
        return margins;
    }
}
