/*
 * Builds a time chart that plots each coin record as a point in one of three series by its type: 1
 * is light, 2 medium and 5 harsh, while records of any other type are left out. Titles, data
 * arrays and colors share one index order, which buildDataset and createChart pair up by position.
 * The returned view labels its dates as day/month.
 */
package com.tortavio.swearjar.charts;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.tortavio.swearjar.R;
import com.tortavio.swearjar.content.model.CoinRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class CategoryChart extends ChartBuilder {

    public View createView(Context context, List<CoinRecord> records) {
        List<Date[]> xValues = new ArrayList<>();
        List<double[]> yValues = new ArrayList<>();

        List<CoinRecord> recordsListLight;
        List<CoinRecord> recordsListMedium;
        List<CoinRecord> recordsListHarsh;

        Date[] xValue;
        Date labelX;

        recordsListLight = new LinkedList<>();
        recordsListMedium = new LinkedList<>();
        recordsListHarsh = new LinkedList<>();

        String seriesTitles[];
        String lightDescription = context.getString(R.string.light);
        String mediumDescription = context.getString(R.string.medium);
        String harshDescription = context.getString(R.string.harsh);

        seriesTitles = new String[] {lightDescription, mediumDescription, harshDescription};

        // Each record keeps its input order within its series; an empty list leaves all three
        // series without points.
        for (int i = 0; i < records.size(); i++)
        {
            CoinRecord currRecord = records.get(i);
            switch (currRecord.type)
            {
                case 1:
                    recordsListLight.add(currRecord);
                    break;
                case 2:
                    recordsListMedium.add(currRecord);
                    break;
                case 5:
                    recordsListHarsh.add(currRecord);
                    break;
            }
        }

        double[] value = null;
        // Each type list becomes two arrays of equal length, x from the record's date and y from
        // its value; for example, two light records give two dates and two values at index 0.
        xValue = new Date[recordsListLight.size()];
        value = new double[recordsListLight.size()];
        for (int k = 0; k < xValue.length; k++) {
            labelX = new Date(recordsListLight.get(k).date);
            xValue[k] = labelX;
            value[k] = recordsListLight.get(k).value;
        }
        // The explicit indexes 0, 1 and 2 must match the order of seriesTitles and of the colors
        // below.
        xValues.add(0, xValue);
        yValues.add(0, value);

        xValue = new Date[recordsListMedium.size()];
        value = new double[recordsListMedium.size()];
        for (int k = 0; k < xValue.length; k++) {
            labelX = new Date(recordsListMedium.get(k).date);
            xValue[k] = labelX;
            value[k] = recordsListMedium.get(k).value;
        }
        xValues.add(1, xValue);
        yValues.add(1, value);

        xValue = new Date[recordsListHarsh.size()];
        value = new double[recordsListHarsh.size()];
        for (int k = 0; k < xValue.length; k++) {
            labelX = new Date(recordsListHarsh.get(k).date);
            xValue[k] = labelX;
            value[k] = recordsListHarsh.get(k).value;
        }
        xValues.add(2, xValue);
        yValues.add(2, value);

        int lightColor = context.getResources().getColor(R.color.chart_small);
        int mediumColor = context.getResources().getColor(R.color.chart_medium);
        int harshColor = context.getResources().getColor(R.color.chart_large);

        // The three colors and point styles attach to series 0, 1 and 2 in the same order as the
        // data.
        XYMultipleSeriesRenderer renderer = createChart(
                new int[] {lightColor, mediumColor, harshColor},
                new PointStyle[]{PointStyle.CIRCLE, PointStyle.CIRCLE, PointStyle.CIRCLE});

        int seriesCount = renderer.getSeriesRendererCount();
        for (int i = 0; i < seriesCount; i++) {
            XYSeriesRenderer currRenderer = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
            currRenderer.a(true);
            if (i == 0)
                currRenderer.a(16.0f);
            if (i == 1)
                currRenderer.a(10.0f);
            if (i == 2)
                currRenderer.a(4.0f);
        }

        renderer.n(7);
        renderer.p(10);
        renderer.a(0.0);
        renderer.b(30.0f);
        renderer.b(Paint.Align.LEFT);
        renderer.f(14.0f);
        renderer.g(15.0f);
        renderer.c(40.0f);
        // These margins replace the ones configureRenderer set, because they are applied
        // afterwards.
        renderer.setMargins(new int[]{20, 80, 50, 0});
        renderer.b(60);
        renderer.c(true);

        renderer.a(Paint.Align.CENTER);
        renderer.b(Paint.Align.RIGHT);

        // The dd/MM pattern formats the date labels on the x axis.
        return ChartFactory.getTimeChartView(context, buildDataset(seriesTitles, xValues, yValues), renderer, "dd/MM");
    }
}
