/*
 * Builds a single-series time chart of the running total of the given records' values, each point
 * dated by its record. It reuses ChartBuilder's dataset and renderer setup, then applies its own
 * renderer settings and returns the chart view.
 */
package com.tortavio.swearjar.charts;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.tortavio.swearjar.R;
import com.tortavio.swearjar.content.model.CoinRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class TotalChart extends ChartBuilder {

    @SuppressWarnings("ConstantConditions")
    public View createView(Context context, List<CoinRecord> records) {

        List<Date[]> xValues = new ArrayList<>();
        List<double[]> yValues = new ArrayList<>();

        // An empty list yields empty arrays, so the chart has one series with no points.
        int total = 0;
        Date[] xValue;
        double[] yValue;
        Date labelX;
        String[] seriesTitles;
        seriesTitles = new String[] {context.getString(R.string.total_chart_legend)};

        // turn the per-record values into a running total
        int[] totals = new int[records.size()];
        for (int i = 0; i < records.size(); i++) {
            // The records stay as they are, so a list delivered again plots the same totals.
            // For example, values 2, 3, 5 give 2, 5, 10.
            total += records.get(i).value;
            totals[i] = total;
        }

        xValue = new Date[records.size()];
        yValue = new double[records.size()];
        // Point k pairs record k's date with the running total up to and including that record.
        for (int k = 0; k < xValue.length; k++) {
            labelX = new Date(records.get(k).date);
            xValue[k] = labelX;
            yValue[k] = totals[k];
        }
        xValues.add(xValue);
        yValues.add(yValue);

        int totalColor = context.getResources().getColor(R.color.chart_total);

        XYMultipleSeriesRenderer renderer = createChart(
                new int[] {totalColor},
                new PointStyle[]{PointStyle.CIRCLE});

        int seriesCount = renderer.getSeriesRendererCount();
        // createChart added exactly one series renderer, so this loop runs once.
        for (int i = 0; i < seriesCount; i++) {
            XYSeriesRenderer currRenderer = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
            currRenderer.a(true);
            currRenderer.a(10.0f);
        }

        renderer.n(7);
        renderer.p(10);
        renderer.a(0.0);
        renderer.b(30.0f);
        renderer.b(Paint.Align.LEFT);
        renderer.f(14.0f);
        renderer.g(15.0f);
        renderer.c(40.0f);
        // These margins override the ones set by configureRenderer.
        renderer.setMargins(new int[]{20, 80, 50, 0});
        renderer.b(60);
        renderer.c(true);

        renderer.a(Paint.Align.CENTER);
        renderer.b(Paint.Align.RIGHT);


        return ChartFactory.getTimeChartView(context, buildDataset(seriesTitles, xValues, yValues), renderer, "dd/MM");
    }
}
