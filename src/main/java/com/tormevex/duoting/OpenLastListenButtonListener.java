/*
 * Passes the fragment's host activity to the listening browser so it can reopen the last listened
 * item. Unlike the article opener, it checks no fragment state first.
 */
package com.tormevex.duoting;

import android.view.View;

import com.tormevex.etool.listen.ListenerBrowserActivity;

/**
 * Same action as OpenLastListenClickListener, bound to the visualizer view.
 */
class OpenLastListenButtonListener implements View.OnClickListener {
    final IndexFragment fragment;

    OpenLastListenButtonListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ListenerBrowserActivity.openLast(fragment.getActivity());
    }
}
