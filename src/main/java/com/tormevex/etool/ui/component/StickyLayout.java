/*
 * A vertical layout whose header, found by the resource names sticky_header and sticky_content,
 * collapses and expands as the user drags vertically. onInterceptTouchEvent records the down point
 * and takes over a vertical drag in two cases: the header is open and the finger moves up past the
 * touch slop, or the give-up listener agrees and the finger moves down past it. onTouchEvent then
 * adds each move's vertical step to the header height through setHeaderHeight, which clamps it
 * between 0 and the original height and sets the open or closed state. A move listener receives a
 * progress angle from 0 to 225 taken from the height ratio. Views are looked up when the window
 * gains focus, or again on a height change while the header is still unmeasured.
 */
package com.tormevex.etool.ui.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.NoSuchElementException;

public class StickyLayout extends LinearLayout {
    private static final String TAG = "StickyLayout";
    private static final boolean DEBUG = true;

    // 状态
    public static final int STATE_OPEN = 1;
    public static final int STATE_CLOSED = 2;
    /**
     * Hidden shares the closed value, so a zero-height header reports STATE_CLOSED.
     */
    private static final int STATE_HIDDEN = STATE_CLOSED;

    // 记录用户按下和上一次触摸的位置(x,y)
    private int lastX = 0;
    private int lastY = 0;
    /**
     * downX and downY stay at the press point, so interception measures the whole drag, while
     * lastX and lastY move with each event so resizing uses per-event steps.
     */
    private int downX = 0;
    private int downY = 0;

    // 头部可见和头部不可见两种状态之间切换
    private int headerState = STATE_OPEN;
    // 触发移动事件的最短距离，如果小于这个距离就不触发移动控件
    private int touchSlop;
    // 是否吸附
    private boolean sticky = true;
    // 头部原始高度
    private int originalHeaderHeight;

    // 头部与内容布局
    private View headerView;
    private View contentView;

    // 当前头部高度
    private int headerHeight;
    // 头部是否已经被测量过了
    private boolean headerMeasured = false;
    // 是否需要头部拦截
    private boolean headerIntercept = true;

    // 自定义借口回调
    private OnGiveUpTouchEventListener giveUpListener;
    private OnTouchEventMoveListener moveListener;

    // 滑动百分比
    private static final float MAX_ANGLE = 225f;
    /**
     * Last angle sent to onProgress; it carries over when a move has no vertical step.
     */
    private int stickyProgress = 0;

    public StickyLayout(Context context) {
        super(context);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public StickyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 确保所有View都被加载到window中后才执行，确保此时header、content都存在
        if (hasFocus && (headerView == null || contentView == null)) {
            initViews();
        }
    }

    /**
     * The ids are resolved by name at run time, and getIdentifier returns 0 for a name the package
     * lacks.
     */
    private void initViews() {
        int headerId = getResources().getIdentifier("sticky_header", "id",
                getContext().getPackageName());
        int contentId = getResources().getIdentifier("sticky_content", "id",
                getContext().getPackageName());
        if (headerId == 0 || contentId == 0) {
            // 如果两个id有一个不存在，则抛出异常
            throw new NoSuchElementException(
                    "Did your view with id \"sticky_header\" or \"sticky_content\" exists?");
        }
        headerView = findViewById(headerId);
        contentView = findViewById(contentId);
        // This measured height becomes the upper bound for later heights; if it is still 0,
        // headerMeasured stays false and setHeaderHeight runs this lookup again.
        originalHeaderHeight = headerView.getMeasuredHeight();
        headerHeight = originalHeaderHeight;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (headerHeight > 0) {
            headerMeasured = true;
        }
        if (DEBUG)
            Log.d(TAG, "mTouchSlop = " + touchSlop + "mHeaderHeight = " + headerHeight);
    }


    public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener l) {
        giveUpListener = l;
    }

    public void setOnTouchEventMoveListener(OnTouchEventMoveListener l) {
        moveListener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        boolean intercept = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 这里必须记录按下的位置，不可为false
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                intercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - downX;
                int deltaY = y - downY;
                // y is in this layout's coordinates, so a y no greater than the current header
                // height means the touch is on the header.
                if (headerIntercept && y <= getHeaderHeight()) {
                    // 控制是否在点击头部的时候才拦截
                    intercept = false;
                } else if (Math.abs(deltaY) <= Math.abs(deltaX)) {
                    // 横向滑动不小于纵向滑动时不拦截
                    intercept = false;
                } else if (headerState == STATE_OPEN && deltaY <= -touchSlop) {
                    // 头部完全撑开，也就是完全可见时，当手势上滑时，执行拦截事件
                    intercept = true;
                } else if (giveUpListener != null
                        && giveUpListener.onGiveUpTouchEvent(ev) && deltaY >= touchSlop) {
                    // 如果子控件不是ListView或者子控件滚到顶部下拉时拦截
                    intercept = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                downX = downY = 0;
                intercept = false;
                break;
            default:
                break;
        }
        if (DEBUG)
            Log.d(TAG, "intercepted=" + intercept);
        // Even an interception the checks decided on is dropped while sticky is off, leaving every
        // touch to the children.
        return intercept && sticky;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When not sticky, the event is still consumed but ignored, and lastX and lastY are left
        // unchanged.
        if (sticky) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    int deltaX = x - lastX;
                    int deltaY = y - lastY;
                    if (DEBUG)
                        Log.d(TAG, "mHeaderHeight=" + headerHeight + "  deltaY=" + deltaY
                                + "  mlastY=" + lastY);
                    // Dragging down grows the header and dragging up shrinks it; for example, a
                    // height of 200 and a deltaY of -30 asks for 170, which setHeaderHeight then
                    // clamps.
                    headerHeight += deltaY;
                    // header不能滑出屏幕，需要做相应的判断
                    setHeaderHeight(headerHeight);
                    // 滑动比例
                    if (moveListener != null) {
                        // Only the sign of the step is used: positive calls onMovedDown, negative
                        // calls onMovedUp, and zero sends the previous stickyProgress through
                        // onProgress again.
                        float movePercent = deltaY;
                        // At full height or once hidden, the progress is set without calling any
                        // listener method.
                        if (originalHeaderHeight == headerHeight) {
                            stickyProgress = 0;
                        } else if (headerHeight <= 0) {
                            stickyProgress = (int) MAX_ANGLE;
                        } else {
                            // Progress scales with the header's height. For example, with
                            // MAX_ANGLE 225, an original height of 300 and a current height of
                            // 100, the angle is 75; dragging up gives the complement, 150.
                            double angle = MAX_ANGLE / originalHeaderHeight * headerHeight;
                            if (movePercent > 0) {
                                stickyProgress = (int) angle;
                                moveListener.onMovedDown(originalHeaderHeight, headerHeight);
                            } else if (movePercent < 0) {
                                stickyProgress = (int) (MAX_ANGLE - angle);
                                moveListener.onMovedUp(originalHeaderHeight, headerHeight);
                            }
                            moveListener.onProgress(stickyProgress);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                default:
                    break;
            }
            // Stored after every event type, so the next move measures its step from here.
            lastX = x;
            lastY = y;
        }
        // 在当前情况下返回true表示我们已经消化掉该事件了
        return true;
    }

    public void smoothSetHeaderHeight(final int from, final int to, long duration) {
        smoothSetHeaderHeightWithFlag(from, to, duration, false);
    }

    public void smoothSetHeaderHeightWithFlag(final int from, final int to, long duration,
                                              boolean modifyOriginHeight) {
        // Aims at about 30 frames a second, plus one; for example, 500 ms gives 16 frames, and
        // going from 0 to 320 then moves 20 pixels a frame.
        final int frameCount = (int) (duration / 1000f * 30) + 1;
        final float step = (to - from) / (float) frameCount;
        // The frame count, target, start, step and flag are handed to SmoothHeaderHeightThread
        // together with this layout.
        new SmoothHeaderHeightThread(this, "Thread#smoothSetHeaderHeight", frameCount, to,
                from, step, modifyOriginHeight).start();
    }

    public void setOriginalHeaderHeight(int originalHeaderHeight) {
        this.originalHeaderHeight = originalHeaderHeight;
    }

    /**
     * With the flag set, the new height first becomes the clamp limit, so it may exceed the old
     * original height.
     */
    public void setHeaderHeightAndOriginal(int headerHeight, boolean modifyOriginHeight) {
        if (modifyOriginHeight)
            setOriginalHeaderHeight(headerHeight);
        setHeaderHeight(headerHeight);
    }

    public void setHeaderHeight(int height) {
        // Retries the view lookup while the header has no measured height; initViews throws
        // NoSuchElementException if either id name is missing.
        if (!headerMeasured)
            initViews(); /* try init */
        if (DEBUG)
            Log.d(TAG, "setHeaderHeight height=" + height);
        // For example, with an original height of 300, a request of 350 becomes 300 and a request
        // of -20 becomes 0, which closes the header.
        if (height <= 0) {
            // 最小不能小于0
            height = 0;
        } else if (height > originalHeaderHeight) {
            height = originalHeaderHeight;
        }
        if (height == 0)
            headerState = STATE_HIDDEN;
        else
            headerState = STATE_OPEN;
        // The clamped height is stored only after the header's layout params accept it.
        if (headerView != null && headerView.getLayoutParams() != null) {
            headerView.getLayoutParams().height = height;
            headerView.requestLayout();
            headerHeight = height;
        } else
            Log.e(TAG, "null LayoutParams when setHeaderHeight");
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public void setHeaderIntercept(boolean intercept) {
        headerIntercept = intercept;
    }

    /**
     * Consulted only on vertical moves that the earlier checks did not settle; returning true lets
     * a downward drag past the slop be intercepted.
     */
    public interface OnGiveUpTouchEventListener {
        public boolean onGiveUpTouchEvent(MotionEvent event);
    }

    /**
     * onProgress gets the 0 to 225 angle; onMovedUp and onMovedDown receive the original and the
     * current header heights.
     */
    public interface OnTouchEventMoveListener {
        public void onProgress(int angle);

        public void onMovedUp(int originalHeaderHeight, int headHeight);

        public void onMovedDown(int originalHeaderHeight, int headHeight);
    }
}
