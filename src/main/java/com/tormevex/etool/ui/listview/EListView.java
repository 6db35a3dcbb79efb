/*
 * Extends ListView with pull-to-refresh and tap-to-load-more, both reported through one
 * OnRefreshListener. onTouchEvent compares where a touch went down with where it was released and
 * calls onRefresh for a long enough downward pull made while the top of the list is showing. The
 * footer is attached only while pull-load is enabled. A tap on it calls onLoadMore and sets a
 * loading flag that blocks further taps until finishLoading clears it and restores the label.
 */
package com.tormevex.etool.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a header row of its own at position 0, the pull-to-refresh hint, and a footer row
 * that loads more when tapped.
 */
public class EListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Shared by the constructor and finishLoading, so ending a load restores the footer's original
     * label.
     */
    private static final String LOAD_MORE = "加载更多";

    private final TextView refreshHint;
    private final TextView footerView;
    /**
     * The pull threshold is 60 dp in pixels, so at density 2 a release must be more than 120 px
     * below the press.
     */
    private final int pullDistance;
    private OnRefreshListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    /**
     * Set on a footer tap and cleared only by finishLoading, so a caller that never calls it
     * leaves the footer unresponsive.
     */
    private boolean loading = false;
    private float downY;

    public EListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        // The hint sits inside a frame so that hiding it leaves the header row with no height.
        FrameLayout header = new FrameLayout(context);
        refreshHint = hintView(context, "下拉刷新");
        header.addView(refreshHint);
        // The header is passed as not selectable, so it occupies position 0 without acting as a
        // normal item.
        addHeaderView(header, null, false);
        footerView = hintView(context, LOAD_MORE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This ignores taps while a load is running or before a listener is set, so
                // onLoadMore never overlaps itself.
                if (!loading && listener != null) {
                    loading = true;
                    footerView.setText("正在加载...");
                    listener.onLoadMore();
                }
            }
        });
    }

    private static TextView hintView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        // The padding values are raw pixels, not dp.
        view.setPadding(0, 24, 0, 24);
        view.setGravity(android.view.Gravity.CENTER);
        return view;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        refreshHint.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        // Acting only on a real change avoids adding the footer twice or removing one that isn't
        // attached.
        if (enable && !pullLoadEnable) {
            addFooterView(footerView);
        } else if (!enable && pullLoadEnable) {
            removeFooterView(footerView);
        }
        pullLoadEnable = enable;
    }

    public void setXListViewListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Ends a load-more, so the footer can start the next one.
     */
    public void finishLoading() {
        loading = false;
        footerView.setText(LOAD_MORE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The press position is saved so the release can be measured against it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && pullRefreshEnable && listener != null
                && getFirstVisiblePosition() == 0 && ev.getY() - downY > pullDistance) {
            // This fires on each qualifying release and applies no guard of its own against a
            // refresh already in progress.
            listener.onRefresh();
        }
        // Every event still reaches ListView, so normal scrolling and item clicks keep working
        // alongside the pull check.
        return super.onTouchEvent(ev);
    }
}
