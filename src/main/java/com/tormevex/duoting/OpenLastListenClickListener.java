/*
 * On any click, reopens the most recent listening item in the browser screen through the
 * fragment's host activity. It ignores which view was tapped.
 */
package com.tormevex.duoting;

import android.view.View;

import com.tormevex.etool.listen.ListenerBrowserActivity;

class OpenLastListenClickListener implements View.OnClickListener {
    final IndexFragment fragment;

    OpenLastListenClickListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ListenerBrowserActivity.openLast(fragment.getActivity());
    }
}
