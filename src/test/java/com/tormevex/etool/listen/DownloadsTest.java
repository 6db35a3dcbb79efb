/*
 * Covers when a download may start, the player's download button fetching audio from the stub
 * server, a failed download and its retry, and the downloads and favourites screens with their
 * delete, clear and menu actions. setUp resets the server and the stored download and favourite
 * records through TestHost.server(), and removeFiles deletes the audio files after each test, so
 * no test sees another's files. The screens' tests use downloaded to fake finished downloads and
 * take rows only once the list has laid them out.
 */
package com.tormevex.etool.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.tormevex.duoting.R;
import com.tormevex.duoting.TestHost;
import com.tormevex.duoting.dta.SuperDataMan;
import com.tormevex.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
    }

    @After
    public void removeFiles() {
        FileDownload.removeListenFiles();
    }

    /**
     * Fakes a finished download: the article is stored as downloaded and a 1,500,000-byte file is
     * written at the path FileDownload gives for its audio, so the screens have a record and a
     * size to show.
     */
    private static File downloaded(int id) throws Exception {
        ListenActicle article = TestHost.article(id);
        ListenDataMan.getListenDataMan().saveDownloadListen(article);
        File file = new File(FileDownload.getFile(article.getMp3path()));
        // The download folder may not exist yet, and the stream fails without it.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[1500000]);
        out.close();
        return file;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work is posted, so the looper runs it before the test checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search from the dialog's decor view, returning the first GridView found or null.
     */
    private static GridView grid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = grid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tapFirstMenuItem() {
        Dialog menu = ShadowDialog.getLatestDialog();
        grid(menu.getWindow().getDecorView()).performItemClick(null, 0, 0);
        // Tapping an item also dismisses the menu.
        assertFalse(menu.isShowing());
    }

    @Test
    public void aDownloadIsAllowedOnWifiOrOnAMobileNetworkWithThe2GSetting() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        TestHost.setNetwork(ConnectivityManager.TYPE_MOBILE);
        assertFalse(DownloadMgr.downloadAllowed(app));
        SuperDataMan.savePref(SuperDataMan.SETTING_2G, true);
        assertTrue(DownloadMgr.downloadAllowed(app));
        TestHost.setNetwork(-1);
        assertFalse(DownloadMgr.downloadAllowed(app));
        TestHost.setNetwork(ConnectivityManager.TYPE_WIFI);
        SuperDataMan.savePref(SuperDataMan.SETTING_2G, false);
        assertTrue(DownloadMgr.downloadAllowed(app));
    }

    @Test
    public void theDownloadButtonFetchesTheAudioUnderItsMd5Name() throws Exception {
        TestHost.setNetwork(ConnectivityManager.TYPE_WIFI);
        ListenActicle article = TestHost.article(9);
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), ListenerBrowserActivity.class)
                .putExtra("acticle", article);
        ListenerBrowserActivity player = Robolectric.buildActivity(ListenerBrowserActivity.class, intent).setup().get();

        player.findViewById(R.id.downloadBtn).performClick();

        // The saved file is named by the MD5 of the audio path, inside BASE_PATH.
        File file = new File(FileDownload.BASE_PATH, com.tormevex.etool.util.Md5Util.md5(article.getMp3path()));
        // Progress reaches 100 and the file exists once the stream has been written out; the bytes
        // must match the stub's a9.wav exactly.
        TestHost.waitFor(() -> DownloadMgr.getDownloadMgr().getProgress(article.getMp3path()) == 100 && file.exists());
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File("stubs/data/files/a9.wav").toPath()),
                Files.readAllBytes(file.toPath())));
        assertTrue(ListenDataMan.getListenDataMan().containDownloadListen(article));

        // With the file deleted, a second click must fetch it again.
        FileDownload.removeListenFiles();
        player.findViewById(R.id.downloadBtn).performClick();
        TestHost.waitFor(file::exists);
    }

    @Test
    public void aFailedDownloadIsReportedAndCanBeTriedAgain() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        ListenActicle article = TestHost.article(12);
        AppDData data = new AppDData(article.getMp3path(), article.getTitle());
        data.setFileName(article.getMp3path());
        FileDownload download = new FileDownload(app, data);
        // An array, so the lambda can set the flag from the listener.
        boolean[] completed = {false};
        download.setDownloadListener(() -> completed[0] = true);
        server.down = true;

        // The server is down, so this attempt fails: a toast reports it, the listener is not
        // called and progress stays at 0.
        download.startDownload();
        TestHost.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(completed[0]);
        assertEquals(0, DownloadMgr.getDownloadMgr().getProgress(article.getMp3path()));

        server.down = false;
        // The same audio, started again through DownloadMgr once the server is back, reaches the
        // disk.
        DownloadMgr.getDownloadMgr().startListenDownload(app, article);
        TestHost.waitFor(() -> FileDownload.isExistFile(article.getMp3path()));
    }

    @Test
    public void downloadsScreenCountsThemOpensOneAndDeletesARowAfterAsking() throws Exception {
        downloaded(10);
        File newest = downloaded(11);
        ListenDownloadListActivity activity = Robolectric.buildActivity(ListenDownloadListActivity.class).setup().get();
        // Two files of 1,500,000 bytes each show as 3MB.
        assertEquals("2篇音频(共3MB)", text(activity, R.id.infoText));

        activity.mListView.performItemClick(null, 1, 1);
        assertEquals("The Last Leaf", TestHost.openedArticle(activity).getTitle());

        // Rows are read only once the list has laid out three children.
        TestHost.waitFor(() -> activity.mListView.getChildCount() == 3);
        // Child 1 is the row of article 11, the newer download; its delete takes effect only after
        // the dialog is confirmed.
        activity.mListView.getChildAt(1).findViewById(R.id.item_right).performClick();
        confirm();
        assertFalse(newest.exists());
        assertFalse(ListenDataMan.getListenDataMan().containDownloadListen(TestHost.article(11)));
        assertEquals(1, activity.mAdapter.getCount());
        // One file of 1,500,000 bytes shows as 1.5MB.
        assertEquals("1篇音频(共1.5MB)", text(activity, R.id.infoText));
    }

    @Test
    public void clearAllAsksThenEmptiesTheListAndTheDisk() throws Exception {
        File first = downloaded(10);
        File second = downloaded(11);
        ListenDownloadListActivity activity = Robolectric.buildActivity(ListenDownloadListActivity.class).setup().get();

        activity.findViewById(R.id.clearBtn).performClick();
        confirm();

        // The toast gives the number of files deleted, here two.
        assertEquals("清除并删除了2音频文件", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.mAdapter.getCount());
        assertFalse(first.exists() || second.exists());
        assertEquals("0篇音频(共0MB)", text(activity, R.id.infoText));
        // A second clear with nothing left shows a toast instead of asking.
        activity.findViewById(R.id.clearBtn).performClick();
        assertEquals("当前没有内容可以删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDownloadsMenuClearsTheList() throws Exception {
        downloaded(10);
        ListenDownloadListActivity activity = Robolectric.buildActivity(ListenDownloadListActivity.class).setup().get();

        activity.findViewById(R.id.indexRightBtn).performClick();
        tapFirstMenuItem();

        assertEquals(0, activity.mAdapter.getCount());
        assertEquals(0, ListenDataMan.getListenDataMan().getDownloadListenSize());
        // The menu's first item empties the screen and the stored download records, and the screen
        // then shows its empty-list text.
        assertEquals("当前列表没有内容", text(activity, R.id.desc));
    }

    @Test
    public void favouritesScreenOpensOneRemovesOneForGoodAndItsMenuClearsThem() {
        ListenDataMan.getListenDataMan().toggleFavor(TestHost.article(1));
        ListenDataMan.getListenDataMan().toggleFavor(TestHost.article(2));
        ListenFavorListActivity activity = Robolectric.buildActivity(ListenFavorListActivity.class).setup().get();
        // Both favourites are listed.
        assertEquals(2, activity.mAdapter.getCount());

        activity.mListView.performItemClick(null, 0, 0);
        // Position 0 is article 2, the later favourite.
        assertEquals("Trains Return to Small Towns", TestHost.openedArticle(activity).getTitle());

        TestHost.waitFor(() -> activity.mListView.getChildCount() == 2);
        activity.mListView.getChildAt(0).findViewById(R.id.item_right).performClick();
        // The delete button removes the row at once and the favourite record with it, as a newly
        // built screen with one row confirms.
        assertEquals(1, activity.mAdapter.getCount());
        assertFalse(ListenDataMan.getListenDataMan().containFavor(TestHost.article(2)));
        assertEquals(1, Robolectric.buildActivity(ListenFavorListActivity.class).setup().get().mAdapter.getCount());

        activity.findViewById(R.id.indexRightBtn).performClick();
        tapFirstMenuItem();
        // The menu's first item clears every favourite from the screen and from storage.
        assertEquals(0, activity.mAdapter.getCount());
        assertEquals(0, ListenDataMan.getListenDataMan().getFavorSize());
    }

    @Test
    public void anArticleWhoseRecordIsGoneIsLeftOutOfBothLists() {
        ListenDataMan dataMan = ListenDataMan.getListenDataMan();
        dataMan.toggleFavor(TestHost.article(3));
        dataMan.saveDownloadListen(TestHost.article(3));
        dataMan.saveDownloadListen(TestHost.article(4));
        // Deleting a download keeps the record that the favourite shares.
        dataMan.removeDownloadListen(TestHost.article(3));
        assertEquals(1, dataMan.listFavors().size());
        // These keys hold the per-article records both lists read; article 4, which is only
        // downloaded, loses its row too.
        SuperDataMan.removePref("listen_article_favor_3");
        SuperDataMan.removePref("listen_article_favor_4");

        assertEquals(0, Robolectric.buildActivity(ListenFavorListActivity.class).setup().get().mAdapter.getCount());
        assertEquals(0, Robolectric.buildActivity(ListenDownloadListActivity.class).setup().get().mAdapter.getCount());
    }
}
