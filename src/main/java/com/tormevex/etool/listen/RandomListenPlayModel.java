/*
 * Picks each selection at random from the article list; a one-entry list always yields the
 * starting article.
 */
package com.tormevex.etool.listen;

import java.util.List;

public class RandomListenPlayModel extends SuperListenPlayModel {


    public RandomListenPlayModel(ListenActicle article, List articles) {
        super(article, articles);
    }

    @Override
    public ListenActicle select() {
        ListenActicle selected = null;
        if (size == 1) {
            selected = article;
        } else {
            // Scales a random double to an integer below 10000000, then takes it modulo size.
            int index = (int) (Math.random() * 10000000) % size;
            selected = (ListenActicle) articles.get(index);
        }
        return selected;
    }
}
