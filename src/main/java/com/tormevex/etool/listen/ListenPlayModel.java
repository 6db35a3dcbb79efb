package com.tormevex.etool.listen;

/**
 * Picks the article to play within the album being listened to.
 */
public interface ListenPlayModel {

    /**
     * The article to play when the current one ends.
     */
    ListenActicle select();

    ListenActicle next();

    ListenActicle prev();
}
