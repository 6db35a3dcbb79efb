/*
 * Click handler forwarding the clicked view to the fragment's openSettingsPage, exactly as
 * SettingsPageClickListener does.
 */
package com.tormevex.duoting;

import android.view.View;

class SettingsItemClickListener implements View.OnClickListener {


    final SettingListFragment fragment;

    SettingsItemClickListener(SettingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openSettingsPage(v);
    }
}
