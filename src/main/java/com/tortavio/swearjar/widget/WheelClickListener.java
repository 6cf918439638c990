package com.tortavio.swearjar.widget;

/**
 * Wheel item click listener interface.
 */
public interface WheelClickListener {
    /**
     * Callback method to be invoked when an item in this view has been clicked
     * @param wheel the wheel view whose state has changed
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
