package com.tormevex.duoting;

import android.view.View;

/**
 * Forwards the click to the fragment's player page handler.
 */
class PlayerPageClickListener implements View.OnClickListener {

    final SettingListFragment fragment;

    PlayerPageClickListener(SettingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openPlayerPage(v);
    }
}
