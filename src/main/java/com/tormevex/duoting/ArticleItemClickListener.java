/*
 * Opens the tapped row of the index list in the listening browser screen, after looking the row's
 * article up in the fragment's adapter.
 */
package com.tormevex.duoting;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.etool.listen.ListenerBrowserActivity;

class ArticleItemClickListener implements AdapterView.OnItemClickListener {
    final IndexFragment fragment;

    ArticleItemClickListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position is shifted down by one, so position 1 maps to the first article. Position 0
        // gives index -1, for which getArticle returns null, so nothing opens.
        ListenActicle article = fragment.listAdapter.getArticle(position - 1);
        if (article != null) {
            ListenerBrowserActivity.open(article, fragment.getActivity());
        }
    }
}
