/*
 * Drives custom views inside a Robolectric Activity created in setUp, using synthetic touch events
 * and direct calls. The tests cover the sticky header layout, the swipeable favourites list, the
 * list with a load-more footer, two pagers with swiping switched off, and the confirm dialog.
 */
package com.tormevex.etool.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.duoting.HomeViewPager;
import com.tormevex.duoting.R;
import com.tormevex.duoting.TestHost;
import com.tormevex.etool.listen.CommonNormalDialog;
import com.tormevex.etool.listen.ListenDataMan;
import com.tormevex.etool.listen.ListenFavorListActivity;
import com.tormevex.etool.ui.component.StickyLayout;
import com.tormevex.etool.ui.component.SuperViewPager;
import com.tormevex.etool.ui.listview.EListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestHost.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Both timestamps are the current uptime and metaState is 0; each call obtains a new event.
     */
    private static MotionEvent event(int action, float x, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /**
     * A move to the midpoint comes before the move to the end, so the view sees two move steps
     * between down and up.
     */
    private static void drag(View view, float fromX, float toX, float y) {
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, fromX, y));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, toX, y));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, toX, y));
    }

    @Test
    public void stickyHeaderFollowsADragWithItsDirectionAndMovesSmoothlyToItsTarget() {
        StickyLayout sticky = new StickyLayout(activity);
        sticky.setOrientation(StickyLayout.VERTICAL);
        View header = new View(activity);
        header.setId(R.id.sticky_header);
        // Header and content each start 300 pixels tall; the head heights expected below count
        // from that.
        sticky.addView(header, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        View content = new View(activity);
        content.setId(R.id.sticky_content);
        sticky.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        activity.setContentView(sticky);
        // Idling the main looper runs the pending layout pass, so the views have their sizes
        // before the drag.
        shadowOf(Looper.getMainLooper()).idle();

        sticky.onWindowFocusChanged(true);
        final List<String> moves = new ArrayList<String>();
        sticky.setOnTouchEventMoveListener(new StickyLayout.OnTouchEventMoveListener() {
            public void onProgress(int angle) {
                moves.add("progress " + angle);
            }

            public void onMovedUp(int originalHeaderHeight, int headHeight) {
                moves.add("up " + headHeight);
            }

            public void onMovedDown(int originalHeaderHeight, int headHeight) {
                moves.add("down " + headHeight);
            }
        });
        // A finger moving 200 pixels up, from y 450 to 250, shrinks the header from 300 to 100,
        // and moving 20 back down grows it to 120; each move reports its direction first and then
        // a progress value.
        sticky.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 450));
        sticky.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 250));
        sticky.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 270));
        sticky.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100, 270));
        assertEquals(Arrays.asList("up 100", "progress 150", "down 120", "progress 90"), moves);

        // The header animates from 120 to 7; the test waits for its layout height to reach 7 and
        // expects getHeaderHeight to agree.
        sticky.smoothSetHeaderHeight(120, 7, 200);

        TestHost.waitFor(() -> header.getLayoutParams().height == 7);
        assertEquals(7, sticky.getHeaderHeight());
    }

    @Test
    public void swipingARowRevealsItsRightPaneAndSwipingBackHidesIt() {
        // Marking article 6 as a favourite makes the favourites screen show exactly one row.
        ListenDataMan.getListenDataMan().toggleFavor(TestHost.article(6));
        ListenFavorListActivity favourites = Robolectric.buildActivity(ListenFavorListActivity.class).setup().get();
        SwipeListView list = (SwipeListView) favourites.findViewById(R.id.xListView);
        TestHost.waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;

        // Dragging 200 pixels left scrolls the row by exactly its right pane width; dragging back
        // right returns it to 0.
        drag(list, 250, 50, y);
        assertTrue(list.isSwiping());
        assertEquals(list.getRightViewWidth(), row.getScrollX());

        drag(list, 50, 250, y);
        assertEquals(0, row.getScrollX());

        // A tap with no movement ends the swiping state.
        list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, y));
        list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100, y));
        assertFalse(list.isSwiping());
    }

    @Test
    public void eListViewKeepsItsOwnHeaderRowAndLoadsMoreOnceUntilFinished() {
        final List<String> calls = new ArrayList<String>();
        EListView list = new EListView(activity, null);
        list.setPullLoadEnable(true);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        list.setXListViewListener(new EListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        // With load-more on, the count is 4: a header at position 0, the two items at 1 and 2, and
        // the footer at 3; turning it off drops the footer and leaves 3.
        assertEquals(4, list.getCount());
        assertEquals("a", list.getItemAtPosition(1));
        TextView footer = (TextView) list.getAdapter().getView(3, null, list);

        // A second click while loading adds no call; only after finishLoading does a click load
        // more again.
        footer.performClick();
        footer.performClick();
        assertEquals(Arrays.asList("more"), calls);
        list.finishLoading();
        footer.performClick();
        assertEquals(Arrays.asList("more", "more"), calls);

        list.setPullLoadEnable(false);
        assertEquals(3, list.getCount());
    }

    @Test
    public void pagersIgnoreSwipesUntilEnabled() {
        PagerAdapter pages = new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        HomeViewPager home = new HomeViewPager(activity);
        SuperViewPager pager = new SuperViewPager(activity, null);
        home.setAdapter(pages);
        pager.setAdapter(pages);
        MotionEvent down = event(MotionEvent.ACTION_DOWN, 10, 10);

        // Both pagers refuse a touch-down until swiping or paging is turned on, then accept the
        // same event.
        assertFalse(home.onTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
        home.setSwipeEnabled(true);
        pager.setPagingEnabled(true);
        assertTrue(home.onTouchEvent(down));
        assertTrue(pager.onTouchEvent(down));
    }

    @Test
    public void confirmDialogCallsTheTappedButtonBackAndCloses() {
        final List<String> calls = new ArrayList<String>();
        new CommonNormalDialog(activity).builder().setMsg("是否要删除音频？")
                .setPositiveButton("确定", v -> calls.add("ok"))
                .setNegativeButton("取消", v -> calls.add("cancel")).show();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否要删除音频？", shadowOf(dialog).getMessage().toString());

        // Tapping the negative button calls only its listener and closes the dialog; idling the
        // looper lets work posted by the click run before the checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("cancel"), calls);
        assertFalse(dialog.isShowing());
    }
}
