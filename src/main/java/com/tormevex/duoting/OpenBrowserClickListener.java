/*
 * Opens the fragment's current article in the listening browser screen on click. While
 * currentArticle is null, the click is ignored.
 */
package com.tormevex.duoting;

import android.view.View;

import com.tormevex.etool.listen.ListenerBrowserActivity;

class OpenBrowserClickListener implements View.OnClickListener {
    final IndexFragment fragment;

    OpenBrowserClickListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.currentArticle != null) {
            ListenerBrowserActivity.open(fragment.currentArticle, fragment.getActivity());
        }
    }
}
