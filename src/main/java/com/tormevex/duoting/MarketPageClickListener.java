/*
 * Click handler that passes the clicked view on to the fragment's openMarketPage, which does the
 * actual work.
 */
package com.tormevex.duoting;

import android.view.View;

class MarketPageClickListener implements View.OnClickListener {

    final SettingListFragment fragment;

    MarketPageClickListener(SettingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openMarketPage(v);
    }
}
