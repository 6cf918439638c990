/*
 * Base for the chart builders: turns parallel title, date and value lists into a dataset of time
 * series, and makes a multi-series renderer with one series renderer per color. Both methods pair
 * items by index, so series i of the dataset is drawn by renderer i.
 */
package com.tortavio.swearjar.charts;

import java.util.Date;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public abstract class ChartBuilder {

    protected XYMultipleSeriesDataset buildDataset(String[] titles, List<Date[]> xValues, List<double[]> yValues) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // The titles array sets the series count; xValues and yValues need at least that many
        // entries, and each value array at least as many items as its date array.
        int length = titles.length;
        for (int i = 0; i < length; i++) {
            TimeSeries tempSeries = new TimeSeries(titles[i]);
            Date[] xV = xValues.get(i);
            double[] yV = yValues.get(i);
            int seriesLength = xV.length;
            for (int k = 0; k < seriesLength; k++) {
                tempSeries.add(xV[k], yV[k]);
            }
            dataset.addSeries(tempSeries);
        }
        return dataset;
    }

    protected XYMultipleSeriesRenderer createChart(int[] colors, PointStyle[] styles) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

        configureRenderer(renderer, colors, styles);

        return renderer;
    }

    protected void configureRenderer(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles) {

        renderer.e(16.0f);
        renderer.a(20.0f);
        renderer.b(15.0f);
        renderer.c(15.0f);

        renderer.f(5.0f);
        renderer.setMargins(new int[] {20, 30, 15, 20});

        // Styles must hold at least as many entries as colors; renderers are added in index order
        // to line up with the dataset series.
        int length = colors.length;
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(colors[i]);
            r.setPointStyle(styles[i]);
            renderer.addSeriesRenderer(r);
        }
    }
}
