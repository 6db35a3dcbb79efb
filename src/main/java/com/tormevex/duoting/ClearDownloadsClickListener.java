/*
 * Clears downloads from the settings screen. It deletes the downloaded listening files, then
 * clears the download records held by the shared listen data manager, and confirms with a toast.
 */
package com.tormevex.duoting;

import android.view.View;

import com.tormevex.etool.listen.FileDownload;
import com.tormevex.etool.listen.ListenDataMan;
import com.tormevex.etool.util.ToastUtil;

class ClearDownloadsClickListener implements View.OnClickListener {
    final SettingActivity activity;

    ClearDownloadsClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FileDownload.removeListenFiles();
        ListenDataMan dataMan = ListenDataMan.getListenDataMan();
        dataMan.removeAllDownloadListen();
        ToastUtil.show(activity, "已清除");
    }
}
