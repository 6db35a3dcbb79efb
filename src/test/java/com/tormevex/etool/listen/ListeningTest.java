/*
 * Drives the player activity and the shared ListenMgr player: opening an article, the playback
 * started by the service, pause and resume, the back key, previous and next, favourites and play
 * modes, the play models on their own, and playing with no network. Each service start the
 * activity asks for is run by TestHost.startedService, as the system would run it. Time passes
 * through elapse, which moves the main looper's clock so the shadow media player advances; every
 * stub audio is AUDIO_MILLIS, 200 seconds long.
 */
package com.tormevex.etool.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormevex.duoting.R;
import com.tormevex.duoting.TestHost;
import com.tormevex.duoting.dta.SuperDataMan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ListeningTest {

    @Before
    public void setUp() throws Exception {
        TestHost.server();
    }

    private static ListenerBrowserActivity open(ListenActicle acticle) {
        // The article goes in as the serializable "acticle" extra the player reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListenerBrowserActivity.class).putExtra("acticle", acticle);
        return Robolectric.buildActivity(ListenerBrowserActivity.class, intent).setup().get();
    }

    private static String text(ListenerBrowserActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static void elapse(int seconds) {
        // Runs the main looper's tasks while its clock moves on by that many seconds; the shadow
        // media player's position moves with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static DataSource playingSource() {
        return shadowOf(ListenMgr.mp).getDataSource();
    }

    @Test
    public void playerShowsTheArticleRemembersItAndPlaysItsStream() {
        ListenActicle article = TestHost.article(1);
        ListenerBrowserActivity player = open(article);

        // The text loads from the server after the activity opens, so the test waits for it.
        TestHost.waitFor(() -> text(player, R.id.content).equals("Cities around the world are planting more trees in "
                + "their parks. Experts say green spaces help people relax and keep streets cooler in summer."));
        assertEquals("City Parks Grow Greener", text(player, R.id.title));
        assertEquals("City Parks Grow Greener", ListenDataMan.getListenDataMan().getLastListenActicle().getTitle());
        // The player starts only when the service the activity asked for runs.
        TestHost.startedService();
        assertTrue(ListenMgr.isPlaying());
        assertEquals(DataSource.toDataSource(article.getMp3path()), playingSource());
        // The host's part: the stream reports how much of it is buffered.
        ((MediaPlayer.OnBufferingUpdateListener) ReflectionHelpers.getField(ListenMgr.mp, "mOnBufferingUpdateListener"))
                .onBufferingUpdate(ListenMgr.mp, 35);

        elapse(50);
        // After 50 of 200 seconds, 150 seconds are left, shown as 02:30.
        assertEquals("02:30", text(player, R.id.leftTime));
        SeekBar seekBar = (SeekBar) player.findViewById(R.id.seekBar);
        // The numbers fit a bar of 400 steps: 50 of 200 seconds is 100 and 35% buffered is 140.
        assertTrue(Math.abs(seekBar.getProgress() - 100) <= 1);
        assertEquals(140, seekBar.getSecondaryProgress());
        // Seeking to 200 of 400 steps moves to second 100; one more second leaves 99 seconds,
        // shown as 01:39.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 200, true);
        elapse(1);
        assertEquals("01:39", text(player, R.id.leftTime));
    }

    @Test
    public void pauseAndPlayAgainResumeADownloadedFileWhereItPaused() throws Exception {
        ListenActicle article = TestHost.article(2);
        // An empty file at the article's download path makes it look downloaded, and registering
        // that path lets the shadow player play it as a 200-second source.
        File local = new File(FileDownload.getFile(article.getMp3path()));
        local.getParentFile().mkdirs();
        new FileOutputStream(local).close();
        try {
            TestHost.registerMedia(local.getPath());
            ListenerBrowserActivity player = open(article);
            TestHost.startedService();
            // With the file present the player uses the local path, not the stream.
            assertEquals(DataSource.toDataSource(local.getPath()), playingSource());
            elapse(30);

            player.findViewById(R.id.playBtn).performClick();
            // Each play button click starts the service again, which must run before the player's
            // state changes.
            TestHost.startedService();
            assertFalse(ListenMgr.isPlaying());
            // Five seconds pass while paused and must not move the position.
            elapse(5);

            player.findViewById(R.id.playBtn).performClick();
            TestHost.startedService();
            assertTrue(ListenMgr.isPlaying());
            // Playback resumes at 30 seconds, within 100 ms.
            assertTrue(Math.abs(ListenMgr.getPlayPosition() - 30000) < 100);
        } finally {
            // Deleted even when an assertion fails, so no other test finds the file.
            local.delete();
        }
    }

    @Test
    public void closingThePlayerPausesPlaybackUnlessItIsSetToPlayOn() {
        ListenerBrowserActivity player = open(TestHost.article(5));
        TestHost.startedService();
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Without the setting, back sends the service a PLAY_PAUSE start and playback stops.
        assertEquals(ListenMgr.PLAY_PAUSE, TestHost.startedService().getIntent().getStringExtra("type"));
        assertFalse(ListenMgr.isPlaying());

        SuperDataMan.savePref(SuperDataMan.SETTING_PLAY_CLOSE, true);
        player = open(TestHost.article(6));
        TestHost.startedService();
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
        // With SETTING_PLAY_CLOSE on, back only finishes the activity: the service is not started
        // and playback goes on.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertTrue(ListenMgr.isPlaying());
    }

    @Test
    public void previousAndNextMoveThroughTheAlbumAndWrapAround() {
        ListenerBrowserActivity player = open(TestHost.article(1));
        TestHost.startedService();

        // Previous from article 1 wraps round to the last article of the album.
        player.findViewById(R.id.prevBtn).performClick();
        assertEquals("Students Learn to Code Early", text(player, R.id.title));
        // The service that the previous click started must run before next is tapped.
        TestHost.startedService();
        player.findViewById(R.id.nextBtn).performClick();
        assertEquals("City Parks Grow Greener", text(player, R.id.title));
        player.findViewById(R.id.nextBtn).performClick();
        assertEquals("Trains Return to Small Towns", text(player, R.id.title));
    }

    @Test
    public void favouriteTogglesAndPlayModeCyclesWithItsNotice() {
        ListenActicle article = TestHost.article(4);
        ListenerBrowserActivity player = open(article);

        player.findViewById(R.id.favorBtn).performClick();
        assertEquals("已收藏", text(player, R.id.favorBtn));
        assertTrue(ListenDataMan.getListenDataMan().containFavor(article));
        player.findViewById(R.id.favorBtn).performClick();
        assertEquals("收藏", text(player, R.id.favorBtn));
        assertFalse(ListenDataMan.getListenDataMan().containFavor(article));

        // Each click moves to the next of three modes and shows a toast naming it; the third click
        // shows the first mode's toast again.
        player.findViewById(R.id.playModeBtn).performClick();
        assertEquals("切换到列表循环模式", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.playModeBtn).performClick();
        assertEquals("切换到随机播放模式", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.playModeBtn).performClick();
        assertEquals("切换到单曲循环模式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anArticleThatEndsIsFollowedByTheOneThePlayModeSelects() {
        // With the play mode stored as 1, ending article 7 is followed by article 8.
        SuperDataMan.savePref("listen_article_playmodel", 1);
        open(TestHost.article(7));
        TestHost.startedService();

        // 201 seconds pass, one beyond the 200-second audio, so the player finishes and the next
        // article starts.
        elapse(TestHost.AUDIO_MILLIS / 1000 + 1);

        assertEquals(Long.valueOf(8), ListenMgr.listenActicle.getId());
        assertEquals(DataSource.toDataSource(TestHost.article(8).getMp3path()), playingSource());
        assertTrue(ListenMgr.isPlaying());
    }

    @Test
    public void eachPlayModeSelectsItsArticleAndMovesWrapWithinTheAlbum() {
        java.util.List<ListenActicle> album = java.util.Arrays.asList(TestHost.article(1), TestHost.article(2), TestHost.article(3));
        // Single cycle selects the same article; list cycle selects the one after it; random
        // selects one from the album.
        assertEquals(Long.valueOf(2), new SingleCycleListenPlayModel(album.get(1), album).select().getId());
        assertEquals(Long.valueOf(3), new CycleListenPlayModel(album.get(1), album).select().getId());
        assertTrue(album.contains(new RandomListenPlayModel(album.get(1), album).select()));
        // Previous from the first wraps to the third, and next from the third wraps to the first.
        assertEquals(Long.valueOf(3), new CycleListenPlayModel(album.get(0), album).prev().getId());
        assertEquals(Long.valueOf(1), new CycleListenPlayModel(album.get(2), album).next().getId());
        // Without the album list, the article alone is the list.
        ListenActicle alone = TestHost.article(5);
        assertEquals(alone, new CycleListenPlayModel(alone, null).next());
        assertEquals(alone, new RandomListenPlayModel(alone, null).prev());
    }

    @Test
    public void offlineThePlayerPlaysTheArticlesOwnFileAndMovesWithoutCrashing() {
        TestHost.setNetwork(-1);
        ListenerBrowserActivity player = open(TestHost.article(3));

        // With no network the text fails to load, shows 加载失败, and the player sets isLocal.
        assertEquals("加载失败", text(player, R.id.content));
        assertTrue(ListenerBrowserActivity.isLocal);
        ServiceController<ListenService> service = TestHost.startedService();
        // The service is told to play the article's audio path through the PLAY_FILE extra.
        assertEquals(TestHost.article(3).getMp3path(), service.getIntent().getStringExtra(ListenMgr.PLAY_FILE));
        player.findViewById(R.id.nextBtn).performClick();
        player.findViewById(R.id.prevBtn).performClick();
        // Next and then previous come back to article 3 with no network.
        assertEquals("Students Learn to Code Early", text(player, R.id.title));
    }
}
