/*
 * Settings screen with three switches backed by SuperDataMan preferences, plus an app update check
 * and download. onCreate sets each toggle from its stored value and only then attaches its
 * listener. onResume re-reads the same preferences and calls checkUpdate. showUpdateStatus and
 * promptUpdate both rely on NetworkUtils.isNewerVersion to choose between an up-to-date label, a
 * new-version label and an upgrade dialog. downloadApk lets only one download run at a time
 * through downloadTask.
 */
package com.tormevex.duoting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tormevex.duoting.dta.AppUpdate;
import com.tormevex.duoting.dta.AppUpdateDataMan;
import com.tormevex.duoting.dta.SuperDataMan;
import com.tormevex.etool.listen.AppDData;
import com.tormevex.etool.listen.AppDownload;
import com.tormevex.etool.util.DialogHelper;
import com.tormevex.etool.util.NetworkUtils;
import com.tormevex.etool.util.ToastUtil;

public class SettingActivity extends XiaoYouActivity {
    private TextView updateInfoText;

    ToggleButton playCloseToggle;

    ToggleButton playBackgroundToggle;

    private ToggleButton gprsToggle;
    AppUpdate latestUpdate;
    /**
     * Holds the last download started, so a tap while that download is still running is refused
     * instead of starting another.
     */
    private AppDData downloadTask;

    private View updateAppButton;
    private View clearCacheButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        gprsToggle = (ToggleButton) findViewById(R.id.togg1);
        // The checked state is set before the listener exists, so restoring the stored value does
        // not fire Setting2GCheckListener.
        gprsToggle.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_2G, false));
        gprsToggle.setOnCheckedChangeListener(new Setting2GCheckListener(this));

        playCloseToggle = (ToggleButton) findViewById(R.id.togg2);
        playCloseToggle.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_CLOSE, false));
        playCloseToggle.setOnCheckedChangeListener(new PlayCloseCheckListener(this));

        playBackgroundToggle = (ToggleButton) findViewById(R.id.togg3);
        playBackgroundToggle.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_BACKGROUND, true));
        playBackgroundToggle.setOnCheckedChangeListener(new PlayBackgroundCheckListener(this));

        updateAppButton = findViewById(R.id.updateAppBtn);
        updateInfoText = (TextView) findViewById(R.id.updateInfo);

        clearCacheButton = findViewById(R.id.clearCacheBtn);

        clearCacheButton.setOnClickListener(new ClearDownloadsClickListener(this));

        updateAppButton.setOnClickListener(new CheckUpdateClickListener(this));
    }

    /**
     * The result is delivered to SettingUpdateCheckListener, which sets latestUpdate.
     */
    public void checkUpdate() {
        AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(new SettingUpdateCheckListener(this));
    }

    public void toAbout(View v) {
        ActivityNavigator.openFeed(this);
    }

    /**
     * Does nothing until latestUpdate is set. After that, the label shows the version name when
     * verCode is reported newer.
     */
    public void showUpdateStatus() {
        if (latestUpdate != null) {
            int verCode = latestUpdate.getVerCode();
            String ver = latestUpdate.getVer();
            if (NetworkUtils.isNewerVersion(verCode, this))
                updateInfoText.setText("发现新版本" + ver);
            else
                updateInfoText.setText("已是最新版本");
        }
    }

    /**
     * Reads the update it is passed, not latestUpdate, and stays silent when that update is not
     * newer.
     */
    public void promptUpdate(AppUpdate appUpdate) {
        if (NetworkUtils.isNewerVersion(appUpdate.getVerCode(), this))
            showUpdateDialog(appUpdate);
    }

    private void showUpdateDialog(AppUpdate appUpdate) {
        // The dialog title joins the update title and its version code, and the body is the
        // remark. The confirm button hands appUpdate to SettingUpdateDialogClickListener.
        DialogHelper.showDialog("发现新版本：" + appUpdate.getTitle() + " " + appUpdate.getVerCode(),
                appUpdate.getRemark(), "升级", "取消", this, new SettingUpdateDialogClickListener(this, appUpdate));
    }

    public void downloadApk(String title) {
        if (downloadTask != null && downloadTask.isDownloading()) {
            ToastUtil.show(this, "已在下载了，请稍后!");
        } else {
            // Downloads from latestUpdate, so latestUpdate must already be set; the title argument
            // is not used here.
            downloadTask = new AppDData(latestUpdate.getUrl(), "多听英语");
            AppDownload fDownloadTask = new AppDownload(this, downloadTask);
            fDownloadTask.startDownload();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listeners are attached by now, so any stored value that differs from a toggle's
        // current state fires that toggle's listener here.
        gprsToggle.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_2G, false));
        playCloseToggle.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_CLOSE, false));
        playBackgroundToggle.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_BACKGROUND, false));
        checkUpdate();
    }
}
