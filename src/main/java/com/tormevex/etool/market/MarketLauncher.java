package com.tormevex.etool.market;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class MarketLauncher {

    /**
     * Opens this app's page in the app store.
     */
    public static void openMarket(Activity activity) {
        // The id is the running package's name; with no app to open a market: link, startActivity
        // throws.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
