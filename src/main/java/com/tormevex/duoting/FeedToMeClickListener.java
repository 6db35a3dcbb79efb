/*
 * Click handler bound to a FeedToMeActivity; every click, whatever view was pressed, calls its
 * submitFeedback.
 */
package com.tormevex.duoting;

import android.view.View;

class FeedToMeClickListener implements View.OnClickListener {
    final FeedToMeActivity activity;

    FeedToMeClickListener(FeedToMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitFeedback();
    }
}
