/*
 * Drives the listen album screens against the stub server, which setUp resets through
 * TestHost.server(): the album index inside the home tab, one category's albums, one album's
 * articles and the search screen. Loads finish on other threads, so each test waits with
 * TestHost.waitFor before it reads the adapters. Taps are checked by taking the intents they
 * start, in order, from the shadow activity.
 */
package com.tormevex.etool.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.duoting.HomeViewPager;
import com.tormevex.duoting.R;
import com.tormevex.duoting.Tabhome;
import com.tormevex.duoting.TestHost;
import com.tormevex.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumBrowsingTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
    }

    /**
     * Reads the menu name of each adapter item from position from to the end; a null item adds a
     * null entry, so positions stay lined up with the list.
     */
    private static List<String> names(ListAdapter adapter, int from) {
        List<String> names = new ArrayList<String>();
        for (int i = from; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            names.add(item == null ? null : ((ListenMenu) item).getMenuName());
        }
        return names;
    }

    /**
     * Takes the next started intent off the shadow's queue, so calls in a row check successive
     * starts; it fails if the target is a different activity.
     */
    private static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ListenFragment listenFragment(Tabhome home) {
        HomeViewPager pager = (HomeViewPager) home.findViewById(R.id.tabhomepager);
        // The listen fragment is page 1 of the home pager's adapter.
        return (ListenFragment) ((com.tormevex.duoting.MainPagerAdapter) pager.getAdapter()).getItem(1);
    }

    @Test
    public void albumIndexGroupsAlbumsUnderCategoryRowsThatOpenTheirScreens() {
        Tabhome home = Robolectric.buildActivity(Tabhome.class).setup().get();
        ListenFragment fragment = listenFragment(home);
        TestHost.waitFor(() -> fragment.mAdapter.getCount() > 0);

        // Six rows: the 新闻 header, its two albums, the 故事 header and its two albums. A header row
        // is a ListenMenu whose menu name is the category, as the fixListMenu test shows.
        assertEquals(Arrays.asList("新闻", "VOA Special English", "Science in the News", "故事", "Aesop's Fables",
                "American Stories"), names(fragment.mAdapter, 0));

        // The list's own header row is position 0, so the adapter's rows start at 1.
        fragment.mListView.performItemClick(null, 4, 4);
        // Position 4 is adapter row 3, the 故事 header, so it opens the category screen with that
        // name.
        assertEquals("故事", nextStarted(home, ListenCategoryActivity.class).getStringExtra("name"));
        // Position 2 is adapter row 1, the VOA Special English album, whose id is 1.
        fragment.mListView.performItemClick(null, 2, 2);
        Intent album = nextStarted(home, ListenFileListActivity.class);
        assertEquals(1L, album.getLongExtra("id", 0));
        assertEquals("VOA Special English", album.getStringExtra("name"));

        fragment.getView().findViewById(R.id.indexRightBtn).performClick();
        nextStarted(home, QueryListenActivity.class);
    }

    @Test
    public void albumIndexShowsTheCachedAlbumsWhenTheServerIsDown() {
        Tabhome first = Robolectric.buildActivity(Tabhome.class).setup().get();
        ListenFragment loaded = listenFragment(first);
        TestHost.waitFor(() -> loaded.mAdapter.getCount() > 0);
        // Taken down only after the first screen has loaded, so the second screen can fill its
        // rows only from what the first load stored.
        server.down = true;

        Tabhome home = Robolectric.buildActivity(Tabhome.class).setup().get();
        ListenFragment fragment = listenFragment(home);
        TestHost.waitFor(() -> fragment.mAdapter.getCount() > 0);
        assertEquals(6, fragment.mAdapter.getCount());
        // Row 3 is the 故事 header (no category) and row 4 is the album after it, whose id is 3.
        assertNull(fragment.mAdapter.getItem(3).getCategory());
        assertEquals("故事", fragment.mAdapter.getItem(3).getMenuName());
        assertEquals(Long.valueOf(3), fragment.mAdapter.getItem(4).getId());
    }

    @Test
    public void albumIndexLoadsAgainWhenItsViewIsRebuilt() {
        Tabhome home = Robolectric.buildActivity(Tabhome.class).setup().get();
        ListenFragment fragment = listenFragment(home);
        TestHost.waitFor(() -> fragment.mAdapter.getCount() > 0);

        android.support.v4.app.FragmentManager fragments = home.getSupportFragmentManager();
        // Each commit runs at once through executePendingTransactions, so the fragment's view is
        // torn down before attach builds it again.
        fragments.beginTransaction().detach(fragment).commit();
        fragments.executePendingTransactions();
        fragments.beginTransaction().attach(fragment).commit();
        fragments.executePendingTransactions();
        // Waiting for exactly 6 shows that the reload replaces the rows; if it appended them the
        // count would reach 12 and the wait would time out.
        TestHost.waitFor(() -> fragment.mAdapter.getCount() == 6);
    }

    @Test
    public void eachCategoryChangeAddsAHeaderRow() {
        List<ListenMenu> menus = new ArrayList<ListenMenu>();
        for (String category : new String[] {"新闻", "故事", "故事", "新闻"}) {
            ListenMenu menu = new ListenMenu();
            menu.setCategory(category);
            menu.setMenuName("album");
            menus.add(menu);
        }
        new ListenFragment().fixListMenu(menus);
        List<String> rows = new ArrayList<String>();
        for (ListenMenu menu : menus) {
            rows.add(menu.getCategory() == null ? "[" + menu.getMenuName() + "]" : menu.getMenuName());
        }
        assertEquals(Arrays.asList("[新闻]", "album", "[故事]", "album", "album", "[新闻]", "album"), rows);
    }

    @Test
    public void categoryListsItsAlbumsAndOpensOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListenCategoryActivity.class).putExtra("name", "故事");
        ListenCategoryActivity activity = Robolectric.buildActivity(ListenCategoryActivity.class, intent).setup().get();
        // The category screen gets its albums from the server after setup, so the adapter starts
        // empty.
        TestHost.waitFor(() -> activity.mAdapter.getCount() > 0);

        assertEquals(Arrays.asList("Aesop's Fables", "American Stories"), names(activity.mAdapter, 0));
        assertEquals("故事", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.xListView);
        // Position 1 is American Stories, the second album; its id is 4, one after Aesop's Fables
        // at 3.
        list.performItemClick(null, 1, 1);
        assertEquals(4L, nextStarted(activity, ListenFileListActivity.class).getLongExtra("id", 0));
    }

    @Test
    public void albumListsItsArticlesWithTheirDownloadStateAndOpensOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListenFileListActivity.class)
                .putExtra("id", 2L).putExtra("name", "Science in the News");
        ListenFileListActivity activity = Robolectric.buildActivity(ListenFileListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.xListView);
        // Three laid-out children are needed before the row at child 1 can be read.
        TestHost.waitFor(() -> list.getChildCount() == 3);

        View row = list.getChildAt(1);
        assertEquals("How Bees Find Flowers", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.downloadBtn).getVisibility());
        // Article 5 is the How Bees Find Flowers row, so its audio path is the key the row's
        // progress is looked up by.
        String audio = TestHost.article(5).getMp3path();
        DownloadMgr.getDownloadMgr().addDownload(audio);
        DownloadMgr.getDownloadMgr().refreshProgress(audio, 40);
        TextView progress = (TextView) row.findViewById(R.id.downloadProgress);
        // The row picks the new progress up on a later pass of the main looper, so the test waits
        // for the text and then checks that the download button is hidden.
        TestHost.waitFor(() -> "已下载：40%".equals(progress.getText().toString()));
        assertEquals(View.GONE, row.findViewById(R.id.downloadBtn).getVisibility());

        list.performItemClick(row, 1, 1);
        assertEquals("How Bees Find Flowers", TestHost.openedArticle(activity).getTitle());
    }

    @Test
    public void searchListsMatchingArticlesAndTellsAnEmptyKeywordOrNoMatch() {
        QueryListenActivity activity = Robolectric.buildActivity(QueryListenActivity.class).setup().get();
        EditText query = (EditText) activity.findViewById(R.id.queryText);
        View search = activity.findViewById(R.id.indexRightBtn);

        // With an empty keyword the search asks for one and starts no query.
        search.performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        query.setText("tortoise");
        search.performClick();
        TestHost.waitFor(() -> activity.mAdapter.getCount() > 0);
        assertEquals("The Tortoise and the Hare", activity.mAdapter.getItem(0).getTitle());
        // Only one article matches tortoise.
        assertEquals(1, activity.mAdapter.getCount());

        query.setText("no such words");
        search.performClick();
        TestHost.waitFor(() -> "搜索无内容".equals(ShadowToast.getTextOfLatestToast()));
        // A search with no match shows a toast and the screen's empty-list text.
        assertEquals("当前列表没有内容", ((TextView) activity.findViewById(R.id.desc)).getText().toString());
    }
}
