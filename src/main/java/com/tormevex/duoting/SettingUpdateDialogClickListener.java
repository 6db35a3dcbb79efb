/*
 * Click handler that asks SettingActivity.downloadApk to start, passing title and version joined
 * by one space; with title "A" and version 3 it passes "A 3".
 */
package com.tormevex.duoting;

import android.view.View;

import com.tormevex.duoting.dta.AppUpdate;

class SettingUpdateDialogClickListener implements View.OnClickListener {
    final SettingActivity activity;
    private final AppUpdate update;

    SettingUpdateDialogClickListener(SettingActivity activity, AppUpdate update) {
        this.activity = activity;
        this.update = update;
    }

    @Override
    public void onClick(View v) {
        activity.downloadApk("" + update.getTitle() + " " + update.getVerCode());
    }
}
