/*
 * A single shared DbManager, built on the first getInstance call and returned unchanged by later
 * calls.
 */
package com.tormevex.duoting.db;

public class SharedDbManager extends DbManager {
    private static SharedDbManager instance;

    private SharedDbManager() {}

    public static SharedDbManager getInstance() {
        if (instance == null) {
            instance = new SharedDbManager();
        }

        return instance;
    }
}
