// Stand-in for AChartEngine's TimeSeries: a titled list of (date, value) points, kept in the order
// they were added.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeSeries {

    private final String title;
    private final List<Long> xValues = new ArrayList<>();
    private final List<Double> yValues = new ArrayList<>();

    public TimeSeries(String title) {
        this.title = title;
    }

    public void add(Date x, double y) {
        xValues.add(x.getTime());
        yValues.add(y);
    }

    public String getTitle() {
        return title;
    }

    public int getItemCount() {
        return xValues.size();
    }

    /** Returns the x value at index as epoch milliseconds. */
    public long getX(int index) {
        return xValues.get(index);
    }

    public double getY(int index) {
        return yValues.get(index);
    }
}
