package com.tormevex.duoting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.tormevex.etool.GsonHolder;
import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.etool.listen.ListenDataMan;
import com.tormevex.etool.listen.ListenService;
import com.tormevex.etool.listen.ListenMgr;
import com.tormevex.etool.listen.ListenerBrowserActivity;
import com.tormevex.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the stub server, its articles, the host's part for media, and waiting
 * for work that other threads post back.
 */
public final class TestHost {
    /** Length of every stub audio file as the host's media player reports it. */
    public static final int AUDIO_MILLIS = 200000;

    /**
     * Started once per sandbox and reused by every test that sandbox runs.
     */
    private static StubServer server;

    private TestHost() {
    }

    /**
     * Call at the start of each test: it resets the stub server and the app's static state, and
     * article() reads this server.
     */
    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            server = StubServer.start();
        }
        // Each Robolectric sandbox loads its own TestHost and server; requests go to this one's.
        server.pointProxy();
        // Fault switches a test set (down, stall) are cleared here, so a test that took the server
        // down does not fail the next one.
        server.down = false;
        server.stall = null;
        server.feedbacks.clear();
        // A new process starts with none of what an earlier test left in the app's static state.
        ListenerBrowserActivity.isLocal = false;
        ListenMgr.stop();
        ListenMgr.listenActicle = null;
        ListenMgr.listenActicles = null;
        ListenDataMan.getListenDataMan().clearFavor();
        ListenDataMan.getListenDataMan().removeAllDownloadListen();
        // Stub articles 1 to 12 are registered so the shadow media player can prepare any of them;
        // another id would have no media info.
        for (int id = 1; id <= 12; id++) {
            registerMedia(article(id).getMp3path());
        }
        return server;
    }

    /** The host's part: runs the service that the app last started, as the system would. */
    public static ServiceController<ListenService> startedService() {
        Application app = RuntimeEnvironment.getApplication();
        // The service may be started from work posted to the main looper, so this waits for it and
        // fails after ten seconds.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent intent = shadowOf(app).getNextStartedService();
        // Flags 0 and start id 1, as for the first start of the service.
        return Robolectric.buildService(ListenService.class, intent).create().startCommand(0, 1);
    }

    /** The stub server's article with that id, as the app reads it. */
    public static ListenActicle article(int id) {
        // Ids are 1-based positions in the stub's articles array: id 1 is element 0. Throws if
        // server() has not run yet.
        return GsonHolder.getInstance().getGson().fromJson(
                server.data().getAsJsonArray("articles").get(id - 1), ListenActicle.class);
    }

    /** The host's part: the media player knows this source, as a device decodes its file. */
    public static void registerMedia(String source) {
        // Every source reports AUDIO_MILLIS as its duration, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(AUDIO_MILLIS, 0));
    }

    /** Starts the shared player on the source, as the app's service does. */
    public static void playing(String source) {
        // Stopping first means play() always begins from a stopped player, whatever the last test
        // left.
        ListenMgr.stop();
        ListenMgr.play(source);
    }

    /** The host's network: a connected one of that type, or none for -1. */
    public static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type leaves no active network, which the app reads as offline.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The article that the activity last opened in the player. */
    public static ListenActicle openedArticle(Activity activity) {
        // This takes the intent off the queue, so a second call sees the next started activity, or
        // none.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListenerBrowserActivity.class.getName(), intent.getComponent().getClassName());
        return (ListenActicle) intent.getSerializableExtra("acticle");
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked after each idle and before the deadline, so a result that
        // arrives late still passes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the work that background threads posted back, before the condition reads
            // its result.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                // The short sleep lets background threads progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
