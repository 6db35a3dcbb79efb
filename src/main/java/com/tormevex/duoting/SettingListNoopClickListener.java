/*
 * Holds a SettingListActivity reference and takes clicks without acting on them; onClick has an
 * empty body.
 */
package com.tormevex.duoting;

import android.view.View;

class SettingListNoopClickListener implements View.OnClickListener {

    final SettingListActivity activity;

    SettingListNoopClickListener(SettingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
