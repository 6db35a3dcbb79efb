package com.tormevex.duoting;

import android.view.View;

/**
 * Despite the name, this click opens the settings screen.
 */
class SettingListClearClickListener implements View.OnClickListener {


    final SettingListActivity activity;

    SettingListClearClickListener(SettingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openSettings(activity);
    }
}
