/*
 * Checks that TotalChart plots a running total of the daily records it is given. It also checks
 * that building the view twice from the same list gives the same series both times.
 */
package com.tortavio.swearjar.charts;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.tortavio.swearjar.content.model.CoinRecord;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TotalChartTest {

    /**
     * Reads the chart view's private dataset field by reflection and returns the Y values of its
     * first series. The view class must declare a field named dataset holding an
     * XYMultipleSeriesDataset.
     */
    private static List<Double> plotted(View chart) throws ReflectiveOperationException {
        Field field = chart.getClass().getDeclaredField("dataset");
        field.setAccessible(true);
        TimeSeries series = ((XYMultipleSeriesDataset) field.get(chart)).getSeriesAt(0);
        List<Double> values = new ArrayList<>();
        for (int i = 0; i < series.getItemCount(); i++) {
            values.add(series.getY(i));
        }
        return values;
    }

    /** Job 7: the running total plots the same from a list that a retained loader hands over again. */
    @Test
    public void runningTotalIsTheSameForARedeliveredList() throws Exception {
        // Daily values 2, 3 and 5, one day apart, accumulate to 2, 2+3 = 5 and 5+5 = 10. The
        // second createView call gets the same list and must give the same series, so no total may
        // carry over between calls.
        List<CoinRecord> days = List.of(new CoinRecord(0, -1, 2), new CoinRecord(86400000L, -1, 3),
                new CoinRecord(2 * 86400000L, -1, 5));
        TotalChart chart = new TotalChart();
        assertEquals(List.of(2.0, 5.0, 10.0), plotted(chart.createView(RuntimeEnvironment.getApplication(), days)));
        assertEquals(List.of(2.0, 5.0, 10.0), plotted(chart.createView(RuntimeEnvironment.getApplication(), days)));
    }
}
