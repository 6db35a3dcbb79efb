package com.tormevex.etool;

import com.google.gson.Gson;

/**
 * One shared Gson for the app's JSON caches and beans.
 */
public class GsonHolder {
    /**
     * It is created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final GsonHolder instance = new GsonHolder();

    private final Gson gson = new Gson();

    public static GsonHolder getInstance() {
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
