/*
 * Turns horizontal drags on list rows into row scrolling. onInterceptTouchEvent records the press
 * and the row under it, closes any other open row, and claims the gesture once it turns sideways.
 * onTouchEvent then scrolls that row by the drag, held between closed (0) and fully open, and
 * snaps it to one of those on release. Drags that are not sideways fall through to normal list
 * scrolling.
 */
package com.tormevex.etool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows slide sideways: dragging a row to the left reveals its right pane
 * (item_right, getRightViewWidth() wide); it stays open past half that width, else closes.
 */
public class SwipeListView extends ListView {
    private final int rightViewWidth;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downScrollX;
    private View swipedRow;
    private boolean swiping;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pane width is 90 dp in pixels, for example 180 px at density 2.
        rightViewWidth = (int) (90 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    /**
     * True from the moment the last gesture became a sideways drag until the next touch starts.
     */
    public boolean isSwiping() {
        return swiping;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // pointToPosition gives an adapter position, and subtracting the first visible
            // position turns it into a child index. Outside any row the index is negative, so
            // getChildAt returns null.
            View row = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            // Touching another row closes the one left open.
            if (swipedRow != null && swipedRow != row) {
                swipedRow.scrollTo(0, 0);
            }
            swipedRow = row;
            // Starting from the row's current offset lets an open row be dragged closed from where
            // it is.
            downScrollX = row == null ? 0 : row.getScrollX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isSideways(ev)) {
            swiping = true;
            // Returning true takes the gesture from the children, so the rest of it is delivered
            // to onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Moves can arrive here without having passed the intercept test, so the same sideways
        // check is applied again.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && !swiping && isSideways(ev)) {
            swiping = true;
        }
        if (swiping && swipedRow != null) {
            // For example, with width 180 and a closed row: a finger moving from x 300 to 200
            // gives 100; moving to 350 gives -50, clamped to 0; moving to 50 gives 250, clamped to
            // 180.
            int scrollX = Math.max(0, Math.min(rightViewWidth, downScrollX + (int) (downX - ev.getX())));
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                swipedRow.scrollTo(scrollX, 0);
                return true;
            }
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // On release the row opens fully past half the width and closes otherwise. With
                // width 180, an offset of 100 opens and 80 closes.
                swipedRow.scrollTo(scrollX > rightViewWidth / 2 ? rightViewWidth : 0, 0);
            }
        }
        // Releases and non-swipe events still reach ListView, so taps and vertical scrolling keep
        // working.
        return super.onTouchEvent(ev);
    }

    private boolean isSideways(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // A drag is sideways when it is past the touch slop and more horizontal than vertical.
        // With slop 16, dx 20 and dy 10 counts, but dx 20 and dy 30 doesn't.
        return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }
}
