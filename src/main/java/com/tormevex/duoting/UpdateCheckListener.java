/*
 * Receives the reply to Tabhome.checkAppUpdate. A failure only reports no update through
 * UpdateHelper; a completion casts the result to AppUpdate and stores it in appUpdate, which
 * downloadUpdate later reads, before passing it to handleUpdate.
 */
package com.tormevex.duoting;

import com.tormevex.duoting.dta.AppUpdate;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.update.UpdateHelper;

class UpdateCheckListener implements HttpModuleHandleListener {


    final Tabhome activity;


    UpdateCheckListener(Tabhome activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object request, String message) {

        UpdateHelper.onNoUpdate(activity);

    }

    @Override
    public void onComplete(Object request, Object result) {

        activity.appUpdate = (AppUpdate) result;
        activity.handleUpdate(activity.appUpdate);
    }

}
