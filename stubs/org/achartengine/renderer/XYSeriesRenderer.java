// Stand-in for AChartEngine's XYSeriesRenderer: how one series is drawn, in its colour;
// a(boolean) sets whether points are drawn as filled circles, a(float) the line width in px.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

    private int color;
    private PointStyle pointStyle;
    private boolean fillPoints;
    private float lineWidth = 1f;

    public void setColor(int color) {
        this.color = color;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    /** Sets whether points are drawn as filled circles. */
    public void a(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }

    /** Sets the line width in px. */
    public void a(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getColor() {
        return color;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
