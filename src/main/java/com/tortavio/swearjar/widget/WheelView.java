package com.tortavio.swearjar.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.tortavio.swearjar.widget.adapter.NumericWheelAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Shows one item of its adapter at a time and scrolls from item to item when set from code.
 */
public class WheelView extends View {

    // duration of an animated scroll, in milliseconds
    private static final int SCROLL_DURATION = 500;

    private NumericWheelAdapter viewAdapter;

    // the current item, or the target item while scrolling
    private int currentItem = 0;

    private boolean isCyclic = false;

    private Interpolator interpolator;

    private final List<WheelScrollListener> scrollingListeners = new LinkedList<WheelScrollListener>();

    // holds the item views in sight; it is measured, laid out and drawn by this view
    private LinearLayout itemsLayout;

    // index of the item shown by the first view in itemsLayout
    private int firstItem = 0;

    private ViewRecycler recycler;

    /**
     * The shown position in items: the item at the top of the wheel plus the part of it scrolled
     * out of sight. On a cyclic wheel it can leave the adapter's range while scrolling.
     */
    private float position = 0;

    // where the running scroll ends, in the same units as position
    private int targetPosition = 0;

    // the running scroll, or null
    private ValueAnimator scrollAnimator;

    /**
     * Constructor
     * @param context the current context
     */
    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    /**
     * Constructor
     * @param context the current context
     * @param attrs the attributes of the XML tag
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    /**
     * Constructor
     * @param context the current context
     * @param attrs the attributes of the XML tag
     * @param defStyle the default style
     */
    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    /**
     * Initializes the item layout and the recycler
     * @param context the current context
     */
    private void initData(Context context) {
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        recycler = new ViewRecycler(this);
    }

    /**
     * Gets the view adapter
     * @return the view adapter
     */
    public NumericWheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Sets the view adapter. Views made by the old adapter are dropped.
     * @param viewAdapter the view adapter
     */
    public void setViewAdapter(NumericWheelAdapter viewAdapter) {
        stopScrolling();
        this.viewAdapter = viewAdapter;
        position = targetPosition = currentItem;
        itemsLayout.removeAllViews();
        recycler.clearCaches();
        updateItems();
        requestLayout();
        invalidate();
    }

    /**
     * Sets the interpolator used by animated scrolls
     * @param interpolator the interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Adds a wheel scrolling listener
     * @param listener the listener
     */
    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Notifies listeners that scrolling has started
     */
    private void notifyScrollingListenersAboutStart() {
        for (WheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    /**
     * Notifies listeners that scrolling has finished
     */
    private void notifyScrollingListenersAboutEnd() {
        for (WheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    /**
     * Gets the current item, or the item being scrolled to
     * @return the current item index
     */
    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Sets the current item without animation
     * @param index the item index
     */
    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Sets the current item. On a cyclic wheel the index is wrapped into range and an animated
     * scroll goes the short way round; on a non-cyclic wheel an index out of range is ignored.
     * An animated change tells the scrolling listeners when it starts and when it finishes.
     * @param index the item index
     * @param animated whether to scroll to the item
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getItemsCount() <= 0) {
            return;
        }

        int itemsCount = viewAdapter.getItemsCount();
        if (index < 0 || index >= itemsCount) {
            if (!isCyclic) {
                return;
            }
            index = ((index % itemsCount) + itemsCount) % itemsCount;
        }
        if (index == currentItem) {
            return;
        }

        int delta = index - currentItem;
        if (isCyclic) {
            // take the short way round
            if (delta * 2 > itemsCount) {
                delta -= itemsCount;
            } else if (delta * 2 <= -itemsCount) {
                delta += itemsCount;
            }
        }
        currentItem = index;

        if (animated) {
            scroll(delta);
        } else {
            stopScrolling();
            position = targetPosition = currentItem;
            updateItems();
            invalidate();
        }
    }

    /**
     * Tests if the wheel is cyclic, that is the first item follows the last one
     * @return true if the wheel is cyclic
     */
    public boolean isCyclic() {
        return isCyclic;
    }

    /**
     * Sets whether the wheel is cyclic
     * @param isCyclic true to make the wheel cyclic
     */
    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        // the views in sight may have been made for the other mode, so they are not recycled
        itemsLayout.removeAllViews();
        updateItems();
        invalidate();
    }

    /**
     * Scrolls the wheel by the number of items from the target of any running scroll. A running
     * scroll is finished first and the new one starts where the wheel is.
     * @param delta the number of items to scroll by
     */
    private void scroll(int delta) {
        float from = position;
        int to = targetPosition + delta;
        stopScrolling();
        targetPosition = to;

        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(SCROLL_DURATION);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == scrollAnimator) {
                    position = (Float) animation.getAnimatedValue();
                    updateItems();
                    invalidate();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // a cancelled scroll is no longer scrollAnimator and was finished by stopScrolling
                if (animation == scrollAnimator) {
                    scrollAnimator = null;
                    position = targetPosition = currentItem;
                    updateItems();
                    invalidate();
                    notifyScrollingListenersAboutEnd();
                }
            }
        });

        scrollAnimator = animator;
        notifyScrollingListenersAboutStart();
        animator.start();
    }

    /**
     * Stops the running scroll, if any, where it is and tells the listeners it has finished
     */
    private void stopScrolling() {
        if (scrollAnimator != null) {
            ValueAnimator animator = scrollAnimator;
            scrollAnimator = null;
            animator.cancel();
            notifyScrollingListenersAboutEnd();
        }
    }

    /**
     * Gets the range of items in sight: the item at the top, and the next one if the wheel is
     * between two items
     * @return the items range
     */
    private ItemsRange getItemsRange() {
        int first = (int) Math.floor(position);
        return new ItemsRange(first, position > first ? 2 : 1);
    }

    /**
     * Brings the views in itemsLayout in line with the items in sight. Views that went out of
     * sight go to the recycler and missing views are made from recycled ones where possible.
     */
    private void updateItems() {
        if (viewAdapter == null || viewAdapter.getItemsCount() <= 0) {
            itemsLayout.removeAllViews();
            return;
        }

        ItemsRange range = getItemsRange();
        if (itemsLayout.getChildCount() > 0) {
            firstItem = recycler.recycleViews(itemsLayout, firstItem, range);
        }
        if (itemsLayout.getChildCount() == 0) {
            firstItem = range.getFirst();
        }

        // add the missing items before the first view and after the last one
        while (firstItem > range.getFirst()) {
            firstItem--;
            itemsLayout.addView(getItemView(firstItem), 0);
        }
        int last = range.getFirst() + range.getCount() - 1;
        for (int index = firstItem + itemsLayout.getChildCount(); index <= last; index++) {
            itemsLayout.addView(getItemView(index));
        }

        layoutItems();
    }

    /**
     * Gets a view for the item, reusing a recycled view if there is one
     * @param index the item index, which may be out of the adapter's range
     * @return the item view, or an empty view for an index out of range on a non-cyclic wheel
     */
    private View getItemView(int index) {
        int itemsCount = viewAdapter.getItemsCount();
        if (index < 0 || index >= itemsCount) {
            if (!isCyclic) {
                View view = recycler.getOutOfRangeView();
                return view != null ? view : new View(getContext());
            }
            index = ((index % itemsCount) + itemsCount) % itemsCount;
        }
        return viewAdapter.getItem(index, recycler.getRecycledView(), itemsLayout);
    }

    /**
     * Measures and lays out itemsLayout so that each item is as wide and as high as the wheel
     */
    private void layoutItems() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }

        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            ViewGroup.LayoutParams params = itemsLayout.getChildAt(i).getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = height;
        }
        itemsLayout.forceLayout();
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updateItems();

        // the wheel prefers the size of one item
        int width = 0;
        int height = 0;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            View item = itemsLayout.getChildAt(i);
            item.measure(unspecified, unspecified);
            width = Math.max(width, item.getMeasuredWidth());
            height = Math.max(height, item.getMeasuredHeight());
        }

        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutItems();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsLayout.getChildCount() == 0) {
            return;
        }

        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.translate(0, -(position - firstItem) * getHeight());
        itemsLayout.draw(canvas);
        canvas.restore();
    }
}
