/*
 * A lazily created, synchronized singleton that adds nothing to SuperDataMan and gives access to
 * its shared helpers.
 */
package com.tormevex.duoting.dta;

public class AppDataMan extends SuperDataMan {

    private static AppDataMan appDataMan;

    private AppDataMan() {
    }

    public static synchronized AppDataMan getAppDataMan() {
        if (appDataMan == null) {
            appDataMan = new AppDataMan();
        }

        return appDataMan;
    }

}
