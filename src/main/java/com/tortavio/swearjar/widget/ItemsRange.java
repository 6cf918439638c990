package com.tortavio.swearjar.widget;

/**
 * Range of wheel item indexes that are in view.
 */
public class ItemsRange {

    // index of the first item
    private final int first;

    // number of items
    private final int count;

    /**
     * Constructor
     * @param first the index of the first item
     * @param count the number of items
     */
    public ItemsRange(int first, int count) {
        this.first = first;
        this.count = count;
    }

    /**
     * Gets the index of the first item
     * @return the index of the first item
     */
    public int getFirst() {
        return first;
    }

    /**
     * Gets the number of items
     * @return the number of items
     */
    public int getCount() {
        return count;
    }

    /**
     * Tests whether the item index is in this range
     * @param index the item index
     * @return true if the index is from first to first + count - 1
     */
    public boolean contains(int index) {
        return index >= first && index < first + count;
    }
}
