/*
 * Re-shows the update prompt for the update that the settings screen fetched last. Until a fetch
 * completes, latestUpdate is null and clicks do nothing.
 */
package com.tormevex.duoting;

import android.view.View;

class CheckUpdateClickListener implements View.OnClickListener {
    final SettingActivity activity;

    CheckUpdateClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.latestUpdate != null) {
            activity.promptUpdate(activity.latestUpdate);
        }
    }
}
