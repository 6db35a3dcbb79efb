/*
 * Click handler that opens the listen favorites list through ListenForwardHelper, using the
 * SettingListFragment's host activity as the starting context.
 */
package com.tormevex.duoting;

import android.view.View;

import com.tormevex.etool.listen.ListenForwardHelper;

class FavorListClickListener implements View.OnClickListener {

    final SettingListFragment fragment;

    FavorListClickListener(SettingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ListenForwardHelper.toListenFavorListActivity(fragment.getActivity());
    }
}
