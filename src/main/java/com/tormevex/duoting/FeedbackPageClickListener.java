package com.tormevex.duoting;

import android.view.View;

/**
 * Forwards the click to the fragment's feedback page handler.
 */
class FeedbackPageClickListener implements View.OnClickListener {

    final SettingListFragment fragment;

    FeedbackPageClickListener(SettingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is passed on, so the fragment's handler can tell which view fired.
        fragment.openFeedbackPage(v);
    }
}
