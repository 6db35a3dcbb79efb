/*
 * Covers the me tab, the settings screen, feedback, update checks and user binding under
 * Robolectric against StubServer. setUp brings the server up first. Tests switch its down flag,
 * hold its answers with a latch, or edit its data to force failures and older versions, and they
 * restore the edited data in finally blocks so later tests see the original. started pops the next
 * activity launch, and shownDialog waits for the latest alert dialog.
 */
package com.tormevex.duoting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tormevex.duoting.dta.HttpModuleHandleListener;
import com.tormevex.duoting.dta.SuperDataMan;
import com.tormevex.duoting.dta.User;
import com.tormevex.duoting.dta.UserDataMan;
import com.tormevex.etool.listen.AppDownload;
import com.tormevex.etool.listen.FileDownload;
import com.tormevex.etool.listen.ListenDataMan;
import com.tormevex.etool.listen.ListenDownloadListActivity;
import com.tormevex.etool.listen.ListenFavorListActivity;
import com.tormevex.etool.listen.ListenerBrowserActivity;
import com.tormevex.etool.util.ReflectionUtil;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tormevex.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class MeAndSettingsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
    }

    /**
     * Removes and returns the next started intent, so repeated calls step through launches in
     * order.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static AlertDialog shownDialog() {
        TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void meTabShowsCountsAndTheLastArticleAndItsButtonsOpenTheirScreens() {
        // One favourite and a last-listened article are set before launch, and they decide the
        // counts and label checked below.
        ListenDataMan.getListenDataMan().toggleFavor(TestHost.article(1));
        ListenDataMan.getListenDataMan().saveLastListenActicle(TestHost.article(2));
        Tabhome home = Robolectric.buildActivity(Tabhome.class).setup().get();
        // This opens the third tab.
        home.findViewById(R.id.index_tab3).performClick();

        assertEquals("我的收藏(1)", ((TextView) home.findViewById(R.id.favorSizeText)).getText().toString());
        assertEquals("我的下载(0)", ((TextView) home.findViewById(R.id.downloadSizeText)).getText().toString());
        // The nickname label shows the title of the last-listened article.
        assertEquals("Trains Return to Small Towns", ((TextView) home.findViewById(R.id.settings_nickname_label)).getText().toString());
        ImageView photo = (ImageView) home.findViewById(R.id.photoImage);
        // The photo loads asynchronously and ends up wrapped in a rounded drawable.
        TestHost.waitFor(() -> photo.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        SettingListFragment me = (SettingListFragment) ((MainPagerAdapter) ((HomeViewPager) home.findViewById(R.id.tabhomepager)).getAdapter()).getItem(2);
        // A badge on the me page also shows the dot on the second tab, and clearing the badge
        // hides the dot.
        me.showBadge(3);
        assertEquals("3", ((TextView) home.findViewById(R.id.badgeText)).getText().toString());
        assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.index_tab2_newupdate).getVisibility());
        me.clearBadge();
        assertEquals(android.view.View.GONE, home.findViewById(R.id.index_tab2_newupdate).getVisibility());

        // Buttons and expected screens pair by index, and two different buttons lead to
        // SettingActivity.
        int[] buttons = {R.id.settingBtn, R.id.settingItemBtn, R.id.feedbackBtn, R.id.favoriteBtn, R.id.favorBtn, R.id.woSettingBtn};
        Class<?>[] screens = {SettingActivity.class, SettingActivity.class, FeedToMeActivity.class,
                ListenDownloadListActivity.class, ListenFavorListActivity.class, ListenerBrowserActivity.class};
        // Launches made during setup are dropped so each started call matches the click just made.
        shadowOf(home).clearNextStartedActivities();
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), started(home).getComponent().getClassName());
        }
        home.findViewById(R.id.marketBtn).performClick();
        // The market button starts a view intent for the app's store page, built from its package
        // id.
        Intent market = started(home);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.tormevex.duoting", market.getDataString());
    }

    @Test
    public void settingsSaveTheTogglesKeepPlayOnCloseWithBackgroundPlayAndClearDownloads() throws Exception {
        // A saved download with a real file on disk lets the clear button be checked for removing
        // both the file and the entry.
        ListenDataMan.getListenDataMan().saveDownloadListen(TestHost.article(3));
        File audio = new File(FileDownload.getFile(TestHost.article(3).getMp3path()));
        audio.getParentFile().mkdirs();
        audio.createNewFile();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ToggleButton twoG = (ToggleButton) settings.findViewById(R.id.togg1);
        ToggleButton playClose = (ToggleButton) settings.findViewById(R.id.togg2);
        ToggleButton background = (ToggleButton) settings.findViewById(R.id.togg3);

        // Each toggle writes its preference as soon as it is clicked.
        twoG.performClick();
        assertTrue(SuperDataMan.getPref(SuperDataMan.SETTING_2G, false));
        // Turning background play on also turns on play-on-close. Turning play-on-close off then
        // turns background play off, so the two are linked in both directions.
        background.performClick();
        assertTrue(playClose.isChecked());
        assertTrue(SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_CLOSE, false));
        assertTrue(SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_BACKGROUND, false));
        playClose.performClick();
        assertFalse(background.isChecked());
        // Reading with a default of true shows a stored false rather than a missing key.
        assertFalse(SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_BACKGROUND, true));
        assertFalse(SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_CLOSE, true));

        settings.findViewById(R.id.clearCacheBtn).performClick();
        assertEquals("已清除", ShadowToast.getTextOfLatestToast());
        assertFalse(audio.exists());
        assertEquals(0, ListenDataMan.getListenDataMan().getDownloadListenSize());

        // The last child of the content root is the entry that opens FeedActivity.
        ViewGroup root = (ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(root.getChildCount() - 1).performClick();
        assertEquals(FeedActivity.class.getName(), started(settings).getComponent().getClassName());
        ((ViewGroup) settings.findViewById(R.id.titleBar)).getChildAt(0).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void feedbackIsSentWithTheAppPrefixAndAnEmptyOrFailedOneStays() {
        FeedToMeActivity feedback = Robolectric.buildActivity(FeedToMeActivity.class).setup().get();
        EditText text = (EditText) feedback.findViewById(R.id.fankuiEditText);

        // Empty text is refused with a prompt toast and nothing is sent.
        feedback.findViewById(R.id.sendBtn).performClick();
        assertEquals("请填写您的建议", ShadowToast.getTextOfLatestToast());

        // With the server down, sending shows the failure toast and the screen stays open for
        // another try.
        server.down = true;
        text.setText("slow audio");
        feedback.findViewById(R.id.sendBtn).performClick();
        TestHost.waitFor(() -> "发送失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());

        server.down = false;
        // Once the server is up the same text goes through, the screen closes with a thanks toast,
        // and the server holds exactly one message carrying the app's prefix.
        feedback.findViewById(R.id.sendBtn).performClick();
        TestHost.waitFor(() -> feedback.isFinishing());
        assertEquals("感谢反馈!", ShadowToast.getTextOfLatestToast());
        assertEquals("[duoting-slow audio]", server.feedbacks.toString());
    }

    @Test
    public void homeOffersANewerVersionOnceADayAndDownloadsTheApkToInstall() throws Exception {
        // An unreleased latch set as the server's stall keeps the download from finishing while
        // the duplicate request is tried.
        CountDownLatch slow = new CountDownLatch(1);
        server.stall = slow;
        Tabhome home = Robolectric.buildActivity(Tabhome.class).setup().get();
        // Launch offers the update in a dialog showing the server's change note.
        AlertDialog offer = shownDialog();
        assertEquals("新增播放模式和收藏。", shadowOf(offer).getMessage().toString());

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button click.
        shadowOf(Looper.getMainLooper()).idle();
        // downloadTask is private, so reflection is used to poll whether it is downloading.
        java.lang.reflect.Field task = Tabhome.class.getDeclaredField("downloadTask");
        task.setAccessible(true);
        TestHost.waitFor(() -> {
            try {
                return ((com.tormevex.etool.listen.AppDData) task.get(home)).isDownloading();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // A second request while downloading only shows the already-downloading toast.
        home.downloadUpdate("again");
        assertEquals("已在下载了，请稍后!", ShadowToast.getTextOfLatestToast());
        // Releasing the latch lets the download complete.
        slow.countDown();

        // The APK is deleted in finally so later runs don't find a file left over.
        File apk = new File(AppDownload.APK_PATH, "多听英语.apk");
        try {
            // Install is started from the application context with the APK MIME type and the
            // downloaded file's path. The file length must match the server's file.
            TestHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(apk.getPath(), install.getData().getPath());
            assertEquals(new File("stubs/data/files/duoting-2.apk").length(), apk.length());
        } finally {
            apk.delete();
        }

        // With dialogs reset, a second launch that same day shows no offer and toasts the
        // no-update message instead.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(Tabhome.class).setup();
        TestHost.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // An answer that is not an update object is a failed check, which also tells of no update.
        com.google.gson.JsonElement update = server.data().remove("update");
        try {
            server.data().addProperty("update", "down for maintenance");
            ShadowToast.reset();
            Robolectric.buildActivity(Tabhome.class).setup();
            TestHost.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The original update entry is restored even if the waits above fail.
            server.data().add("update", update);
        }
    }

    @Test
    public void settingsOfferTheUpdateOnResumeAndFromItsButtonButNotAnOlderOne() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Resuming the settings screen offers the update, which is dismissed so the button can be
        // checked next.
        shownDialog().dismiss();
        // The update info line shows the new version's name.
        assertEquals("发现新版本2.0", ((TextView) settings.findViewById(R.id.updateInfo)).getText().toString());
        ShadowAlertDialog.reset();
        // The update button offers the same update again.
        settings.findViewById(R.id.updateAppBtn).performClick();
        assertTrue(shownDialog().isShowing());

        // With the server's code at 1 the check reports no update and shows no dialog. Since 2
        // counted as newer, the installed code is 1.
        server.data().getAsJsonObject("update").addProperty("verCode", 1);
        try {
            ShadowAlertDialog.reset();
            SettingActivity current = Robolectric.buildActivity(SettingActivity.class).setup().get();
            TextView info = (TextView) current.findViewById(R.id.updateInfo);
            TestHost.waitFor(() -> "已是最新版本".equals(info.getText().toString()));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            // Code 2 is restored so other tests still see a newer version.
            server.data().getAsJsonObject("update").addProperty("verCode", 2);
        }
    }

    @Test
    public void profileScreenShowsTheCroppedLogoAndItsHeadButtonOpensSettings() {
        Activity from = Robolectric.buildActivity(FeedActivity.class).setup().get();
        // The navigator's intent from another activity is what builds the profile screen.
        ActivityNavigator.openSettingList(from);
        SettingListActivity profile = Robolectric.buildActivity(SettingListActivity.class, started(from)).setup().get();

        BitmapDrawable photo = (BitmapDrawable) ((ImageView) profile.findViewById(R.id.photoImage)).getDrawable();
        // The logo is cropped to a 96-pixel-wide bitmap.
        assertEquals(96, photo.getBitmap().getWidth());
        TextView badge = (TextView) profile.findViewById(R.id.badgeText);
        // Counts above 99 show as 99+, and clearing the badge leaves empty text.
        profile.showBadge(120);
        assertEquals("99+", badge.getText().toString());
        profile.clearBadge();
        assertEquals("", badge.getText().toString());
        // The head button opens the settings screen.
        profile.findViewById(R.id.setHeadBtn).performClick();
        assertEquals(SettingActivity.class.getName(), started(profile).getComponent().getClassName());
    }

    @Test
    public void bindingPostsToTheServerAndItsAnswerMarksTheUserBound() {
        // A one-element array lets the anonymous listener hand the response back to the test.
        final Map[] answer = new Map[1];
        UserDataMan users = UserDataMan.getUserDataMan();
        users.bind(new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object request, Map response) {
                answer[0] = response;
            }

            @Override
            public void onFail(Object request, String errorMsg) {
            }
        });
        // A bind answer alone does not mark the user bound.
        TestHost.waitFor(() -> answer[0] != null);
        assertFalse(users.isBind());

        // Saving the user mapped from the response is what marks it bound.
        users.saveUser((User) ReflectionUtil.mapToBean(User.class, answer[0]));

        assertTrue(users.isBind());
        // The saved code is the one the server recorded for the binding, and the user name is
        // built from it.
        assertEquals(server.bindings.values().iterator().next(), users.getQcode());
        assertEquals("listener-" + users.getQcode(), users.getUserName());
    }
}
