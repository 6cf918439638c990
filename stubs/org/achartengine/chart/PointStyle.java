// Stand-in for AChartEngine's PointStyle: only the circle style the app uses.
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
