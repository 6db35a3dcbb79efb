/*
 * Click handler tied to a SettingListActivity whose onClick does nothing, so a click on its view
 * has no effect.
 */
package com.tormevex.duoting;

import android.view.View;

class SettingListIdleClickListener implements View.OnClickListener {

    final SettingListActivity activity;

    SettingListIdleClickListener(SettingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
