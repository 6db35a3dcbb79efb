/*
 * Main three-tab home screen: a HomeViewPager shows IndexFragment, ListenFragment and
 * SettingListFragment, and a bottom bar of three tabs mirrors the current page. Tab clicks only
 * move the pager; TabPageChangeListener then repaints the tabs and clears badges. On the first
 * onResume it asks AppUpdateDataMan for the latest release; UpdateCheckListener stores the reply
 * in appUpdate and calls handleUpdate, which may show a dialog that runs downloadUpdate. Leaving
 * takes two back presses within 800 ms.
 */
package com.tormevex.duoting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormevex.duoting.dta.AppUpdate;
import com.tormevex.duoting.dta.AppUpdateDataMan;
import com.tormevex.duoting.dta.SuperDataMan;
import com.tormevex.etool.listen.AppDData;
import com.tormevex.etool.listen.AppDownload;
import com.tormevex.etool.listen.ListenFragment;
import com.tormevex.etool.listen.ListenMgr;
import com.tormevex.etool.update.UpdateHelper;
import com.tormevex.etool.util.DialogHelper;
import com.tormevex.etool.util.NetworkUtils;
import com.tormevex.etool.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class Tabhome extends XiaoYouFragmentActivity {
    private static boolean sDebugFlag = false;
    private long mExitTime = 0; // 点击返回的时间记录。

    private HomeViewPager mPager;

    private View contentView;
    private View fragmentView;
    private View headerView;
    private View bottomBar;

    private ImageView tab1ComIcon;
    private ImageView tab2ComIcon;
    private ImageView tab3ComIcon;
    private TextView tab1Label;
    private TextView tab2Label;
    private TextView tab3Label;
    private View tab1View;
    private View tab2View;
    private View tab3View;
    private ImageView tab1NewUpdateBadge;
    private ImageView tab2NewUpdateBadge;

    private int halfScreenWidth;
    private int screenWidth;
    /**
     * Set to the activity being created in onCreate and returned by getInstance; it stays null
     * until the first onCreate runs.
     */
    private static Tabhome sInstance = null;
    private int lastPageIndex = 0;
    private int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabhome);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        sInstance = this;

        mPager = (HomeViewPager) findViewById(R.id.tabhomepager);
        ViewPager.OnPageChangeListener listener = new TabPageChangeListener();
        mPager.setOnPageChangeListener(listener);

        tab1ComIcon = (ImageView) findViewById(R.id.index_tab1_img);
        tab2ComIcon = (ImageView) findViewById(R.id.index_tab2_img);
        tab3ComIcon = (ImageView) findViewById(R.id.index_tab3_img);

        tab1View = findViewById(R.id.index_tab1);
        tab2View = findViewById(R.id.index_tab2);
        tab3View = findViewById(R.id.index_tab3);

        tab1NewUpdateBadge = (ImageView) findViewById(R.id.index_tab1_newupdate);
        tab2NewUpdateBadge = (ImageView) findViewById(R.id.index_tab2_newupdate);
        bottomBar = findViewById(R.id.main_bottom);

        // The index given to each TabClickListener is the pager position it selects, so tab views
        // 1 to 3 map to pages 0 to 2.
        tab1View.setOnClickListener(new TabClickListener(0));
        tab2View.setOnClickListener(new TabClickListener(1));
        tab3View.setOnClickListener(new TabClickListener(2));

        tab1Label = (TextView) findViewById(R.id.index_tab1_text);
        tab2Label = (TextView) findViewById(R.id.index_tab2_text);
        tab3Label = (TextView) findViewById(R.id.index_tab3_text);

        halfScreenWidth = getWindowManager().getDefaultDisplay().getWidth() / 2;
        // Doubling the halved width drops an odd pixel: a 1081-pixel display gives halfScreenWidth
        // 540 and screenWidth 1080.
        screenWidth = halfScreenWidth * 2;

        List<Fragment> fragmentsList = new ArrayList<Fragment>(3);

        // Adding order fixes pager positions 0, 1 and 2, which the tab click indexes and the
        // onPageSelected switch both rely on.
        fragmentsList.add(new IndexFragment());
        fragmentsList.add(new ListenFragment());
        fragmentsList.add(new SettingListFragment());

        MainPagerAdapter mainFragmentAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragmentsList);
        mPager.setAdapter(mainFragmentAdapter);
        // With only three pages, a limit of 5 keeps all three fragments attached while switching
        // tabs.
        mPager.setOffscreenPageLimit(5);
    }

    /**
     * Cleared on the first onResume, so the update check runs once per activity instance, not on
     * every return to this screen.
     */
    private boolean needsUpdateCheck = true;

    Handler handler = new Handler();

    @Override
    protected void onResume() {
        super.onResume();
        if (needsUpdateCheck) {
            needsUpdateCheck = false;
            checkAppUpdate();
        }
    }

    /**
     * Asynchronous: the reply arrives in UpdateCheckListener, which fills appUpdate before calling
     * handleUpdate.
     */
    public void checkAppUpdate() {
        AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(new UpdateCheckListener(this));
    }

    /**
     * Only tabs 0 and 1 have a badge view; any other index leaves both badges unchanged, and
     * hideTabBadge follows the same rule.
     */
    public void showTabBadge(int index) {
        if (index == 0)
            tab1NewUpdateBadge.setVisibility(View.VISIBLE);
        else if (index == 1)
            tab2NewUpdateBadge.setVisibility(View.VISIBLE);
    }

    public void hideTabBadge(int index) {
        if (index == 0)
            tab1NewUpdateBadge.setVisibility(View.GONE);
        else if (index == 1)
            tab2NewUpdateBadge.setVisibility(View.GONE);
    }

    /**
     * ViewPager calls onPageSelected only when the page actually changes, so tab 1's icon, label
     * and badge are set here directly to cover page 0 already showing.
     */
    public void selectFirstTab() {
        mPager.setCurrentItem(0);
        tab1ComIcon.setImageDrawable(getResources().getDrawable(R.drawable.zhuye));
        tab1Label.setTextColor(getResources().getColor(R.color.main_color));
        tab1NewUpdateBadge.setVisibility(View.GONE);
    }

    public class TabClickListener implements View.OnClickListener {

        private int tabIndex = 0;

        public TabClickListener(int index) {
            tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(tabIndex);
        }

    }

    public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int index) {
            // All three tabs are first reset to the blurred icon and disabled color so that only
            // the tab chosen below ends up highlighted.
            tab1ComIcon.setImageDrawable(getResources().getDrawable(R.drawable.zhuye_blur));
            tab2ComIcon.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_blur));
            tab3ComIcon.setImageDrawable(getResources().getDrawable(R.drawable.wo_blur));
            tab1Label.setTextColor(getResources().getColor(R.color.main_color_disabled));
            tab2Label.setTextColor(getResources().getColor(R.color.main_color_disabled));
            tab3Label.setTextColor(getResources().getColor(R.color.main_color_disabled));

            // Selecting page 1 highlights the second tab, hides badge 1 and shows the bottom bar;
            // page 0 leaves the bar as it was, and an index outside 0 to 2 leaves every tab
            // dimmed.
            switch (index) {
                case 0:
                    tab1ComIcon.setImageDrawable(getResources().getDrawable(R.drawable.zhuye));
                    tab1Label.setTextColor(getResources().getColor(R.color.main_color));
                    hideTabBadge(0);
                    break;
                case 1:
                    tab2ComIcon.setImageDrawable(getResources().getDrawable(R.drawable.fenlei));
                    tab2Label.setTextColor(getResources().getColor(R.color.main_color));
                    hideTabBadge(1);
                    showBottomBar();
                    break;
                case 2:
                    tab3ComIcon.setImageDrawable(getResources().getDrawable(R.drawable.wo));
                    tab3Label.setTextColor(getResources().getColor(R.color.main_color));
                    hideTabBadge(1);
                    showBottomBar();
                    break;
            }
            currentPage = index;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        Log.i("TAG", "" + requestCode + " ： " + resultCode);

        // resultCode and data are not read; only the request code decides what happens.
        switch (requestCode) {
            // A result for this request returns the user to the first tab.
            case AppConstants.requestCode10008:
                selectFirstTab();
                break;
            default:
                break;
        }
    }

    public void hideBottomBar() {
        bottomBar.setVisibility(View.GONE);
    }

    public void showBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        // Finishing this screen also finishes MainActivity.instance; any exception there, such as
        // when that field is null, is printed and super.finish still runs.
        try {
            MainActivity.instance.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stays false when the first back press is swallowed, so the press is reported as
        // unhandled and super.onKeyDown is skipped.
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // Since mExitTime starts at 0, the first press always shows the hint; with presses
                // at 10,000 ms and 10,500 ms the gap is 500, so the second one falls through.
                long time = System.currentTimeMillis();
                // the first back press only shows a hint; a second one within 800 ms exits
                if (time - mExitTime > 800) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mExitTime = time;
                    return result;
                }
                break;
        }

        // When background play is off, the back press that leaves the app stops playback before the
        // default handling runs; other keys, such as volume, leave it playing.
        if (keyCode == KeyEvent.KEYCODE_BACK && !SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_BACKGROUND, false) && ListenMgr.mp != null && ListenMgr.mp.isPlaying())
            ListenMgr.stop();

        // For the back key this reaches XiaoYouFragmentActivity.onKeyDown, which calls finish, and
        // so this class's finish, which closes MainActivity.instance too.
        result = super.onKeyDown(keyCode, event);
        return result;
    }

    /**
     * Filled by UpdateCheckListener.onComplete; downloadUpdate reads its URL, so it must be set
     * before the dialog button is used.
     */
    AppUpdate appUpdate;
    private AppDData downloadTask;

    public void downloadUpdate(String title) {
        // One download per activity at a time: while the last task reports isDownloading, only a
        // toast is shown.
        if (downloadTask != null && downloadTask.isDownloading()) {
            ToastUtil.show(this, "已在下载了，请稍后!");
        } else {
            downloadTask = new AppDData(appUpdate.getUrl(), "多听英语");
            AppDownload df = new AppDownload(getApplicationContext(), downloadTask);

            df.startDownload();
        }
    }

    /**
     * The dialog title joins a fixed prefix, the update title and version; the message is the
     * update remark, and UpdateDialogClickListener starts the download.
     */
    private void showUpdateDialog(final AppUpdate update) {
        DialogHelper.showDialog("发现新版本：" + update.getTitle() + " " + update.getVerCode(), update.getRemark(), "升级", "取消", this, new UpdateDialogClickListener(this, update));
    }

    /**
     * A null update does nothing. A newer version shows the dialog once a day, marking the day
     * right after showing it; a repeat the same day or a version that is not newer calls
     * UpdateHelper.onNoUpdate.
     */
    public void handleUpdate(AppUpdate update) {
        if (update != null) {
            if (NetworkUtils.isNewerVersion(update.getVerCode(), this)) {
                if (!AppUpdateDataMan.getAppUpdateDataMan().isShowUpdateToday()) {
                    showUpdateDialog(update);
                    AppUpdateDataMan.getAppUpdateDataMan().setShowUpdateToday();
                } else {
                    UpdateHelper.onNoUpdate(this);
                }
            } else {
                UpdateHelper.onNoUpdate(this);
            }
        }
    }

    public static Tabhome getInstance() {
        return sInstance;
    }
}
