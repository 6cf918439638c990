package com.tortavio.swearjar.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter for the numbers from min to max, one TextView per number.
 */
public class NumericWheelAdapter {

    // text size of an item, in sp
    private static final float TEXT_SIZE = 28;

    private final Context context;
    private final int minValue;
    private final int maxValue;

    /**
     * Constructor
     * @param context the current context
     * @param minValue the number of the first item
     * @param maxValue the number of the last item
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Gets the number of items
     * @return the number of items
     */
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    /**
     * Gets the view showing the item
     * @param index the item index, from 0 to getItemsCount() - 1
     * @param convertView a recycled view to reuse, or null
     * @param parent the parent the view will be added to
     * @return the item view, or null if the index is out of range
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }

        TextView view;
        if (convertView instanceof TextView) {
            view = (TextView) convertView;
        } else {
            view = createTextView();
        }
        view.setText(String.valueOf(minValue + index));
        return view;
    }

    /**
     * Creates a new item view
     * @return the text view
     */
    private TextView createTextView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setTextColor(Color.BLACK);
        return view;
    }
}
