package com.tortavio.swearjar.widget;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Caches views removed from a wheel so they can be reused
 */
public class ViewRecycler {

	/**
	 * Views parked in recycledViews can be reused for any position. The others are only used as a
	 * fallback.
	 */
	private WheelView wheelView;
	 
    // hold recycled views
    private List<View> recycledViews;
 
    // hold views which out of adapter's range
    private List<View> outOfRangeViews;
 
    /**
     * Constructor 
     * @param wheel the wheel view widget
     */
    public ViewRecycler(WheelView wheel) {
        this.wheelView = wheel;
    }
 
    /**
     * Takes first view from stack
     * @param stack to take view from
     * @return view or null
     */
    private View takeFirstView(List<View> stack) {
        View result = null;
        if (stack != null && stack.size() > 0) {
            result = stack.get(0);
            stack.remove(0);
        }
 
        return result;
    }
 
    /**
     * Adds view to stack
     * @param view the adding view
     * @param stack the target stack
     * @return the stack, created if it was null
     */
    private List<View> appendView(View view, List<View> stack) {
        if (stack == null) {
            stack = new LinkedList<View>();
        }
 
        stack.add(view);
        return stack;
    }
 
    /**
     * Push recycled view into the view cache
     * @param view the view to recycle
     * @param position the position of the view within buffer layout
     */
    private void cacheView(View view, int position) {
        // A cyclic wheel needs at least one item here, since the loop and modulo below depend on
        // cacheCount being positive.
        int cacheCount = wheelView.getViewAdapter().getItemsCount();

        // In a cyclic wheel every position maps to a real item, so its views always count as
        // recycled.
        if ((position >= 0 && position < cacheCount) || wheelView.isCyclic()) {
            while (position < 0) {
                position += cacheCount;
            }
            position = position % cacheCount;    // get valid position
 
            recycledViews = appendView(view, recycledViews);
        } else {
            outOfRangeViews = appendView(view, outOfRangeViews);
        }
    }
 
    /**
     * Clears wheel container from invisible items, adds ones into the cache
     * @param container the layout subviews
     * @param first the valid first position in the current buffer
     * @param range the checker the check if view is visible
     * @return the first currently valid item (some items in the beginning
     * may be removed)
     */
    public int recycleViews(LinearLayout container, int first, ItemsRange range) {
        // i only advances when a view is kept, because removeViewAt shifts the next child into
        // slot i. pos advances every pass.
        for (int i = 0, pos = first; i < container.getChildCount(); pos++) {
            if (!range.contains(pos)) {
                cacheView(container.getChildAt(i), pos);
                container.removeViewAt(i);

                // Leading views are all removed at index 0, so each one moves first on. Example:
                // first 3, children 3..7, range 5..7 returns 5.
                if (i == 0) {
                    first++;   // removed first visible value
                }
            } else {
            	i++;
            }
        }
 
        return first;
    }
 
    /**
     * Gets the recycled view from the cache
     * 
     * @return the recycled view or null if no views have been recycled yet
     */
    public View getRecycledView() {
        // Views come back in the order they were cached.
        return takeFirstView(recycledViews);
    }
 
    /**
     * Gets out of range recycled view from the cache
     * 
     * @return the out of range recycled view or null if no views have been recycled yet
     */
    public View getOutOfRangeView() {
        return takeFirstView(outOfRangeViews);
    }
 
    /**
     * Clear cached views
     */
    public void clearCaches() {
        // The lists are emptied rather than dropped so they can be reused.
        if (recycledViews != null) {
            recycledViews.clear();
        }
        if (outOfRangeViews != null) {
            outOfRangeViews.clear();
        }
    }
}
