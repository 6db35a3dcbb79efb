/*
 * Click handler forwarding the clicked view to SettingListFragment.openSettingsPage, the same as
 * SettingsItemClickListener.
 */
package com.tormevex.duoting;

import android.view.View;

class SettingsPageClickListener implements View.OnClickListener {

    final SettingListFragment fragment;

    SettingsPageClickListener(SettingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openSettingsPage(v);
    }
}
