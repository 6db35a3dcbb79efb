/*
 * Drives a cold start under Robolectric. It resolves the launcher activity from the package
 * manager instead of naming it, waits for it to start the next activity, and builds that activity
 * as Tabhome. It then waits for the list to fill, collects the header title and each wrapped
 * article title, prints them with the tab labels, and checks them against the server's data.
 */
package com.tormevex.duoting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: the manifest's launcher activity shows the splash, then the home tabs, whose first
 * page lists the stub server's daily articles. It prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherPassesSplashIntoHomeTabsWithDailyArticles() throws Exception {
        // The server must be up before the launcher is built, because its data supplies the
        // articles asserted below.
        TestHost.server();
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launch intent, so the test follows whichever
        // activity is declared as the launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // The splash moves on asynchronously, so the test polls until it has started an activity.
        TestHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(Tabhome.class.getName(), home.getComponent().getClassName());
        Tabhome tabhome = Robolectric.buildActivity(Tabhome.class, home).setup().get();

        ListView list = (ListView) tabhome.findViewById(R.id.xListView);
        // A count above 1 means rows have arrived beyond the header row at position 0.
        TestHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Position 0 is the header row. Its title view shows the first article's title with a
        // suffix, as the first assertion shows.
        TextView headTitle = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title);

        List<String> titles = new ArrayList<String>();
        titles.add(headTitle.getText().toString());
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            // List position i maps to index i - 1 in the wrapped adapter because the header takes
            // position 0. getWrappedAdapter reaches past the HeaderViewListAdapter that ListView
            // uses once headers exist.
            titles.add(((ListenArticleAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter())
                    .getArticle(i - 1).getTitle());
        }
        System.out.println("Home tabs: " + label(tabhome, R.id.index_tab1_text) + " | "
                + label(tabhome, R.id.index_tab2_text) + " | " + label(tabhome, R.id.index_tab3_text));
        System.out.println("Daily articles:");
        for (String title : titles) {
            System.out.println("  " + title);
        }
        assertEquals("City Parks Grow Greener<VOA Special English>", titles.get(0));
        assertTrue(titles.contains("The Fox and the Grapes"));
        // titles has one entry per adapter row, so this also fixes the adapter count at 4: the
        // header plus three articles.
        assertEquals(4, titles.size());
    }

    private static String label(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
