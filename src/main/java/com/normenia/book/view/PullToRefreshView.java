/*
 * Adds a pull-down header above one scrolling child and a load-more footer below it, calling
 * listeners to fetch data. onFinishInflate takes the first child from the layout, then inserts the
 * header hidden above the top and the footer hidden until needed. Dragging down while the child is
 * at its top slides the header in; releasing far enough sets head and calls
 * OnHeaderRefreshListener, while footer taps and reaching the bottom set foot. Both flags block
 * new loads until onHeaderRefreshComplete or onFooterRefreshComplete clears them, and canAuto
 * gates both footer paths.
 */
package com.normenia.book.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps one scrolling child (ListView, GridView or ScrollView): pull down at its top to refresh;
 * the footer strip below it loads more on a tap, or by itself when the child reaches its bottom.
 */
public class PullToRefreshView extends LinearLayout {

    /**
     * Called once per pull released past the threshold.
     */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * Receives the child's scrollY at the moment it reached its bottom.
     */
    public interface OnScrollBottomListener {
        void onScrollBottomRefresh(int scrollY);
    }

    /**
     * Minimum downward move, in pixels, before a drag is taken from the child.
     */
    private final int touchSlop;
    /**
     * 50 dp in pixels; sets the header's height, its hidden offset and, scaled down, the footer's
     * height.
     */
    private int headerHeight;
    private View content;
    private TextView header, footer;
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent, which sees the start of every gesture before
     * onTouchEvent does.
     */
    private float downY;
    /**
     * head and foot mark a refresh or load in progress; canAuto allows the footer to start loads.
     */
    private boolean head, foot, canAuto = true;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private OnScrollBottomListener scrollListener;
    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child declared in the layout is taken as the scrolling view, before header and
        // footer are added.
        content = getChildAt(0);
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        header = label("下拉刷新");
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // A negative top margin equal to its height hides the header above the view's top edge.
        lp.topMargin = -headerHeight;
        addView(header, 0, lp);
        // the child fills the space left above the footer
        lp = (LayoutParams) content.getLayoutParams();
        lp.height = 0;
        lp.weight = 1;
        footer = label("加载更多");
        footer.setVisibility(GONE);
        // 4/5 of the header height, e.g. 120 px when the header is 150 px.
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight * 4 / 5));
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored after setDoneRefresh and while either refresh runs, so one tap starts at
                // most one load.
                if (canAuto && !head && !foot) {
                    startFoot();
                    if (footerListener != null) {
                        footerListener.onFooterRefresh(PullToRefreshView.this);
                    }
                }
            }
        });
        // API 23; a ListView reports its scrolling here too
        content.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only when the child has scrolled away from its top and cannot scroll
                // further down; a child that fits entirely cannot scroll either way and never
                // triggers here.
                if (canAuto && !head && !foot && scrollListener != null
                        && v.canScrollVertically(-1) && !v.canScrollVertically(1)) {
                    startFoot();
                    scrollListener.onScrollBottomRefresh(scrollY);
                }
            }
        });
    }

    private TextView label(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xff999999);
        view.setText(text);
        return view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        // Takes over only a downward move beyond the slop while no header refresh runs and the
        // child is at its top; every other gesture stays with the child.
        return event.getAction() == MotionEvent.ACTION_MOVE && !head
                && event.getY() - downY > touchSlop && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The header offset is half the drag minus its height, never less than fully hidden; with
        // a 150 px header a 300 px drag gives 0, the release threshold, and 200 px gives -50.
        int top = Math.max(-headerHeight, (int) (event.getY() - downY) / 2 - headerHeight);
        int action = event.getAction();
        // Touches during a header refresh are swallowed so the header stays put.
        if (head) {
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            setHeader(top, top >= 0 ? "松开刷新" : "下拉刷新");
        } else if (action == MotionEvent.ACTION_UP && top >= 0) {
            // Released at or past the threshold: the header is pinned fully shown until
            // onHeaderRefreshComplete.
            head = true;
            setHeader(0, "正在刷新...");
            if (headerListener != null) {
                headerListener.onHeaderRefresh(this);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Released short of the threshold, or cancelled: the header hides again.
            setHeader(-headerHeight, "下拉刷新");
        }
        return true;
    }

    private void setHeader(int top, String text) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        // Changing the margin slides the header and pushes the content down with it.
        lp.topMargin = top;
        header.setLayoutParams(lp);
        header.setText(text);
    }

    /**
     * Puts the footer in its loading state; foot stays set until onFooterRefreshComplete.
     */
    private void startFoot() {
        foot = true;
        footer.setVisibility(VISIBLE);
        footer.setText("正在加载...");
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void setOnScrollBottomListener(OnScrollBottomListener listener) {
        scrollListener = listener;
    }

    public boolean isHead() {
        return head;
    }

    public boolean isFoot() {
        return foot;
    }

    /**
     * Must follow each header refresh, since head blocks further pulls until then.
     */
    public void onHeaderRefreshComplete() {
        head = false;
        setHeader(-headerHeight, "下拉刷新");
    }

    /**
     * Keeps the footer visible with its load-more text and leaves canAuto unchanged.
     */
    public void onFooterRefreshComplete() {
        foot = false;
        footer.setText("加载更多");
    }

    /** More pages may follow: the footer offers 加载更多 and auto-loading is on. */
    public void setCanRefresh() {
        canAuto = true;
        footer.setText("加载更多");
    }

    public void setCanAutoRefresh(boolean canAutoRefresh) {
        // Changes canAuto without touching the footer text, unlike setCanRefresh and
        // setDoneRefresh.
        canAuto = canAutoRefresh;
    }

    public boolean isCanAutoRefresh() {
        return canAuto;
    }

    /** No more pages: the footer shows the text and loads nothing. */
    public void setDoneRefresh(String text) {
        canAuto = false;
        footer.setVisibility(VISIBLE);
        footer.setText(text);
    }

    /** A short list never scrolls to its bottom, so its footer is shown for a tap. */
    public void setFootView() {
        footer.setVisibility(VISIBLE);
    }
}
