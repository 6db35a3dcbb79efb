/*
 * Opens the app's single private SharedPreferences file, named duoting, so all callers of getPrefs
 * share one store.
 */
package com.tormevex.etool.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    private static final String PREFS_NAME = "duoting";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
