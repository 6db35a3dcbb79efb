/*
 * Repeats one article: select always returns the article given at construction, whatever the list
 * holds.
 */
package com.tormevex.etool.listen;

import java.util.List;

public class SingleCycleListenPlayModel extends SuperListenPlayModel {


    public SingleCycleListenPlayModel(ListenActicle article, List articles) {
        super(article, articles);
    }

    @Override
    public ListenActicle select() {
        return article;
    }
}
