/*
 * Click handler that calls ListenerBrowserActivity.openLast with the SettingListFragment's host
 * activity, so the browser screen opens from that activity's context.
 */
package com.tormevex.duoting;

import android.view.View;

import com.tormevex.etool.listen.ListenerBrowserActivity;

class OpenLastListenerClickListener implements View.OnClickListener {

    final SettingListFragment fragment;

    OpenLastListenerClickListener(SettingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ListenerBrowserActivity.openLast(fragment.getActivity());
    }
}
