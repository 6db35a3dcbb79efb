package com.tormevex.etool.listen;

import java.util.ArrayList;
import java.util.List;

/**
 * current is the index of the starting article in articles, and size is fixed at construction.
 */
public abstract class SuperListenPlayModel implements ListenPlayModel {
    protected ListenActicle article;
    protected List articles;
    int size = 0;
    int current = 0;

    public SuperListenPlayModel(ListenActicle article, List articles) {
        this.articles = articles;
        this.article = article;
        if (articles != null) {
            size = articles.size();
            int index = 0;
            // current ends on the last entry whose id matches and stays 0 if none match. article
            // must be non-null here.
            for (ListenActicle s : (List<ListenActicle>) articles) {
                if (article.getId().equals(s.getId())) {
                    current = index;
                }
                index++;
            }
        } else {
            // Without an album list the article is the whole list, so every move stays on it.
            this.articles = new ArrayList<ListenActicle>();
            this.articles.add(article);
            size = 1;
        }
    }

    @Override
    public ListenActicle next() {
        // After the last entry, wraps around to 0.
        if (current < size - 1) {
            current++;
        } else {
            current = 0;
        }
        return (ListenActicle) articles.get(current);
    }

    @Override
    public ListenActicle prev() {
        // Before the first entry, wraps around to size - 1.
        if (current > 0) {
            current--;
        } else {
            current = size - 1;
        }

        return articles == null ? null : (ListenActicle) articles.get(current);
    }
}
