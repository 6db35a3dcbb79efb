/*
 * Click handler that opens the listen download list through ListenForwardHelper from the
 * fragment's host activity, passing 16L and a fixed title string.
 */
package com.tormevex.duoting;

import android.view.View;

import com.tormevex.etool.listen.ListenForwardHelper;

class DownloadListClickListener implements View.OnClickListener {

    final SettingListFragment fragment;

    DownloadListClickListener(SettingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ListenForwardHelper.toListenDownloadListActivity(fragment.getActivity(), 16L, "我的下载");
    }
}
