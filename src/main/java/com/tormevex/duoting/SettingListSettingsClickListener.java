/*
 * On each click, hands the SettingListActivity given at construction to
 * ActivityNavigator.openSettings, so navigation starts from that activity.
 */
package com.tormevex.duoting;

import android.view.View;

/**
 * Opens the settings screen.
 */
class SettingListSettingsClickListener implements View.OnClickListener {


    final SettingListActivity activity;

    SettingListSettingsClickListener(SettingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openSettings(activity);
    }
}
