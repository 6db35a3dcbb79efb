/*
 * Answers connectivity questions from ConnectivityManager's active network. It also compares a
 * version code from the server with the installed app's code.
 */
package com.tormevex.etool.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // getActiveNetworkInfo returns null when no network is active, so the null check comes
        // before isConnected.
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A connected network is not enough; it must also be Wi-Fi, so a connected mobile network
        // returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * True when the server's version code is above the installed one.
     */
    public static boolean isNewerVersion(int verCode, Context context) {
        // Equal codes are not newer. For example, with 2 installed, a server code of 2 gives false
        // and 3 gives true.
        return verCode > PackageInfoUtil.getVersionCode(context);
    }
}
