/*
 * Click handler for Tabhome's update dialog; each click calls downloadUpdate with the title and
 * version joined by a space, e.g. "A 3" for title "A" and version 3.
 */
package com.tormevex.duoting;

import android.view.View;

import com.tormevex.duoting.dta.AppUpdate;

class UpdateDialogClickListener implements View.OnClickListener {
    final Tabhome activity;
    private final AppUpdate update;

    UpdateDialogClickListener(Tabhome activity, AppUpdate update) {
        this.activity = activity;
        this.update = update;
    }

    @Override
    public void onClick(View v) {
        activity.downloadUpdate(update.getTitle() + " " + update.getVerCode());
    }
}
