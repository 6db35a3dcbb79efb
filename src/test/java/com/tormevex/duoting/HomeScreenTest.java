/*
 * Exercises Tabhome under Robolectric against StubServer. The tests cover tab switching and
 * styling, the double back press exit, the daily list's header and item clicks, clearing of images
 * when rows are rebound, and a cached list shown while the server is down. setUp brings the server
 * up first, and each test builds a fresh Tabhome. Results that arrive later are awaited with
 * TestHost.waitFor.
 */
package com.tormevex.duoting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.GsonHolder;
import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.etool.listen.ListenDataMan;
import com.tormevex.etool.listen.ListenMgr;
import com.tormevex.etool.listen.QueryListenAdapter;
import com.tormevex.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Kept so that tests can switch its down flag between requests.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
    }

    private static int color(Tabhome home, int id) {
        return ((TextView) home.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Returns the resource id Robolectric records a drawable was created from, so assertions can
     * name which icon is set.
     */
    private static int icon(Tabhome home, int id) {
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappingATabShowsItsPageAndRestylesTheTabs() {
        Tabhome home = Robolectric.buildActivity(Tabhome.class).setup().get();
        int selected = home.getResources().getColor(R.color.main_color);
        int dimmed = home.getResources().getColor(R.color.main_color_disabled);
        // A badge is set on tab index 1 first, so the click below can be checked for hiding it.
        home.showTabBadge(1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.index_tab2_newupdate).getVisibility());

        // Selecting the second tab should move the pager to page 1, show that tab's selected icon
        // and colour, dim the other two tabs and hide its badge.
        home.findViewById(R.id.index_tab2).performClick();

        assertEquals(1, ((HomeViewPager) home.findViewById(R.id.tabhomepager)).getCurrentItem());
        assertEquals(R.drawable.zhuye_blur, icon(home, R.id.index_tab1_img));
        assertEquals(R.drawable.fenlei, icon(home, R.id.index_tab2_img));
        assertEquals(R.drawable.wo_blur, icon(home, R.id.index_tab3_img));
        assertEquals(dimmed, color(home, R.id.index_tab1_text));
        assertEquals(selected, color(home, R.id.index_tab2_text));
        assertEquals(dimmed, color(home, R.id.index_tab3_text));
        assertEquals(View.GONE, home.findViewById(R.id.index_tab2_newupdate).getVisibility());

        // A result for this request code, even with result code 0 and no data, returns the home
        // screen to the first tab with its selected styling.
        home.onActivityResult(AppConstants.requestCode10008, 0, null);
        assertEquals(0, ((HomeViewPager) home.findViewById(R.id.tabhomepager)).getCurrentItem());
        assertEquals(R.drawable.zhuye, icon(home, R.id.index_tab1_img));
        assertEquals(selected, color(home, R.id.index_tab1_text));
    }

    @Test
    public void secondBackPressWithinTheHintFinishesAndStopsPlaybackWhenBackgroundPlayIsOff() {
        Tabhome home = Robolectric.buildActivity(Tabhome.class).setup().get();
        // A track is marked as playing so the test can see whether leaving stops it.
        TestHost.playing("http://listen.example/files/a2.wav");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first back press returns false and shows the exit hint toast, leaving both the
        // activity and playback running.
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        assertTrue(ListenMgr.isPlaying());
        // A different key in between doesn't stop playback, and the back press that follows still
        // counts as the second one.
        home.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(ListenMgr.isPlaying());

        // The second back press finishes the activity and, with background play off, stops
        // playback.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
        assertFalse(ListenMgr.isPlaying());
    }

    @Test
    public void dailyListShowsTheFirstArticleInTheHeaderAndOpensArticlesInThePlayer() {
        Tabhome home = Robolectric.buildActivity(Tabhome.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.xListView);
        // The test waits for rows beyond the header.
        TestHost.waitFor(() -> list.getAdapter().getCount() > 1);

        View header = list.getAdapter().getView(0, null, list);
        assertEquals("City Parks Grow Greener<VOA Special English>",
                ((TextView) header.findViewById(R.id.title)).getText().toString());
        // Four rows: the header plus three articles.
        assertEquals(4, list.getAdapter().getCount());

        // Clicking the header opens the first article. The opened title lacks the suffix that the
        // header text carries.
        header.performClick();
        assertEquals("City Parks Grow Greener", TestHost.openedArticle(home).getTitle());
        // Position 2 is the second article after the header, and clicking it opens that article in
        // the player.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals("The Fox and the Grapes", TestHost.openedArticle(home).getTitle());

        // A saved last-listened article is what the title bar's right button reopens.
        ListenDataMan.getListenDataMan().saveLastListenActicle(TestHost.article(12));
        home.findViewById(R.id.indexRightBtn).performClick();
        assertEquals("Rip Van Winkle", TestHost.openedArticle(home).getTitle());
    }

    @Test
    public void aRowReboundToAnArticleWithoutAnImageShowsNone() {
        // A bare ListView serves as the adapters' parent, with its context taken from a real
        // Tabhome.
        ListView list = new ListView(Robolectric.buildActivity(Tabhome.class).setup().get());
        // The JSON has only an id, a title and a duration, so this article carries no image.
        ListenActicle noImage = GsonHolder.getInstance().getGson().fromJson("{\"id\":20,\"title\":\"Plain\",\"mp3TimeComsume\":60}", ListenActicle.class);
        List<ListenActicle> rows = java.util.Arrays.asList(TestHost.article(1), noImage);
        // Both adapter kinds are put through the same rebind check.
        for (ArrayAdapter adapter : new ArrayAdapter[] {new ListenArticleAdapter(list.getContext(), rows),
                new QueryListenAdapter(list.getContext(), new ArrayList(rows))}) {
            View row = adapter.getView(0, null, list);
            ImageView image = (ImageView) row.findViewById(R.id.mainimage);
            // The first article's image loads asynchronously, so waiting ensures there is a
            // drawable left to clear.
            TestHost.waitFor(() -> image.getDrawable() != null);
            // Reusing the same row view for the image-less article must clear the earlier picture
            // rather than leave it showing.
            adapter.getView(1, row, list);
            assertNull(image.getDrawable());
        }
    }

    @Test
    public void cachedDailyListShowsFirstAndStaysWhenTheServerFailsUntilARefreshLoads() {
        // Two cached articles are saved before launch and the server is then made to fail, so only
        // the cache can fill the list.
        List<ListenActicle> cached = new ArrayList<ListenActicle>();
        cached.add(TestHost.article(5));
        cached.add(TestHost.article(6));
        ListenDataMan.getListenDataMan().saveDailyCache(cached);
        server.down = true;

        Tabhome home = Robolectric.buildActivity(Tabhome.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.xListView);
        TextView desc = (TextView) home.findViewById(R.id.desc);
        // The empty-list hint appears after the failed fetch, yet the cached rows below are still
        // shown.
        TestHost.waitFor(() -> "当前列表没有内容".equals(desc.getText().toString()));
        assertEquals("How Bees Find Flowers<Science in the News>",
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());
        // Two rows: the header shows cached article 5, and one row holds article 6.
        assertEquals(2, list.getAdapter().getCount());

        server.down = false;
        // The first pager page's fragment is fetched so that a refresh can be triggered directly.
        IndexFragment index = (IndexFragment) ((MainPagerAdapter) ((HomeViewPager) home.findViewById(R.id.tabhomepager)).getAdapter()).getItem(0);
        index.onRefresh();
        // Once the server answers, the list grows to its four rows and the retry button is hidden.
        TestHost.waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals(View.GONE, home.findViewById(R.id.noListViewBtn).getVisibility());
    }
}
