/*
 * Lays out an adapter's items side by side, scrolls them by drag and reports taps as item clicks.
 * fill turns every adapter item into a child at once with no view reuse, and the data observer
 * reruns it on each change. Measuring gives all children the tallest child's height, layout sets
 * maxScroll, and touch handling keeps scrollX between 0 and maxScroll. Selection is not supported.
 */
package com.normenia.book.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A horizontal strip showing every item of its adapter left to right; drag to scroll, tap to click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    /**
     * Distance in pixels the finger must travel before a touch counts as a drag rather than a tap.
     */
    private final int touchSlop;
    private ListAdapter adapter;
    /**
     * Largest scrollX allowed, set in onLayout from the children's total width.
     */
    private int maxScroll;
    /**
     * downX marks where the touch began, for the slop test; lastX is the previous move position,
     * so each move scrolls by its own step.
     */
    private float downX, lastX;
    /**
     * True once the current gesture has passed the slop; it suppresses the click on release.
     */
    private boolean dragging;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detached from the old adapter first so its changes stop rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Also runs for a null adapter, leaving the view empty.
        fill();
    }

    private void fill() {
        // Discards all children, so any change rebuilds every item view with a null convertView.
        removeAllViewsInLayout();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Index -1 appends, so children follow adapter order left to right; the in-layout
            // variant avoids a layout request per child before the single one below.
            addViewInLayout(adapter.getView(i, null, this), -1,
                    new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified size lets each child report its natural width and height.
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(free, free);
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        // Fits the tallest child to the parent's height limit, e.g. children of 120 and 160 px
        // under an AT_MOST 140 give 140.
        height = resolveSize(height, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // A second pass with the exact height makes every child, MATCH_PARENT ones included,
            // as tall as the strip.
            getChildAt(i).measure(free, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The width comes from the parent's spec, not the content, which may be wider and then
        // scrolls.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children sit edge to edge from x = 0, each as tall as this view.
            child.layout(x, 0, x + child.getMeasuredWidth(), bottom - top);
            x += child.getMeasuredWidth();
        }
        // Content width beyond the visible width, e.g. three 200 px children in a 500 px view give
        // 100; content that fits gives 0.
        maxScroll = Math.max(0, x - (right - left));
        // Pulls the scroll back when the content shrank below the current offset.
        scrollTo(Math.min(getScrollX(), maxScroll), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the first move past the slop starts a drag;
                // requestDisallowInterceptTouchEvent then keeps a parent, such as a vertical
                // scroller, from taking the gesture.
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // A finger moving left raises scrollX by the same number of pixels, clamped to
                    // 0..maxScroll.
                    scrollTo(Math.max(0, Math.min(maxScroll, getScrollX() + (int) (lastX - x))), 0);
                    lastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a touch that never became a drag counts as a tap.
                for (int i = 0; !dragging && i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Adding scrollX turns the touch into content coordinates, e.g. a tap at 50
                    // with scrollX 100 lands at 150, inside a child spanning 0 to 200.
                    if (x + getScrollX() >= child.getLeft() && x + getScrollX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                break;
        }
        // Claims every event so the whole gesture, including the release, reaches this view.
        return true;
    }
}
