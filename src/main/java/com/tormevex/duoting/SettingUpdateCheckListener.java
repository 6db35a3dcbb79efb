/*
 * Receives the result of the settings screen's update check. On success it stores the returned
 * update on the activity, refreshes the status display, then prompts. Failures are dropped
 * silently.
 */
package com.tormevex.duoting;

import com.tormevex.duoting.dta.AppUpdate;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;

class SettingUpdateCheckListener implements HttpModuleHandleListener {
    final SettingActivity activity;

    SettingUpdateCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object result, String message) {
    }

    @Override
    public void onComplete(Object result, Object params) {
        // The update is stored first, so the status refresh, the prompt and later update-button
        // clicks all read the same object.
        activity.latestUpdate = (AppUpdate) params;
        activity.showUpdateStatus();
        activity.promptUpdate(activity.latestUpdate);
    }
}
