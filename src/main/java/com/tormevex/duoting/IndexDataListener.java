/*
 * Handles the index list's load result. Both outcomes stop the pull-to-refresh spinner. Failure
 * shows an empty-list message; success hands the list to the fragment and hides the no-list
 * button.
 */
package com.tormevex.duoting;

import android.view.View;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

class IndexDataListener implements HttpModuleHandleListener {
    final IndexFragment fragment;

    IndexDataListener(IndexFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onFail(Object result, String message) {
        fragment.descText.setText("当前列表没有内容");
        fragment.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onComplete(Object result, Object params) {
        // The articles arrive in the second argument, not the first. A value that is not a List
        // throws ClassCastException here.
        List articles = (List) params;

        fragment.showArticles(articles);
        fragment.noListViewButton.setVisibility(View.GONE);
        fragment.swipeRefresh.setRefreshing(false);
    }
}
