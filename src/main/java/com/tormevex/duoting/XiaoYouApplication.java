/*
 * Process-wide startup: runs AppInitializer and AppFonts, turns off MobclickAgent activity
 * duration tracking, then records itself for getInstance.
 */
package com.tormevex.duoting;

import android.app.Application;
import android.graphics.Typeface;

import com.tormevex.etool.AppFonts;
import com.umeng.analytics.MobclickAgent;

public class XiaoYouApplication extends Application {

    private static XiaoYouApplication instance;
    static Typeface segoeTypeface = null;
    static Typeface robotoLightTypeface = null;

    @Override
    public void onCreate() {
        super.onCreate();

        AppInitializer.init(getApplicationContext());

        AppFonts.init(this);

        MobclickAgent.openActivityDurationTrack(false);

        // Assigned last, so code called from AppInitializer.init or AppFonts.init that reads
        // getInstance still sees null.
        instance = this;
    }

    public static XiaoYouApplication getInstance() {
        return instance;
    }

    /**
     * Loads the asset font on first call and caches it in a static field, so later calls return
     * the same Typeface; getRobotoLightTypeface works the same way.
     */
    public Typeface getSegoeTypeface() {
        if (segoeTypeface == null)
            segoeTypeface = Typeface.createFromAsset(getAssets(), "fonts/segoeui.ttf");
        return segoeTypeface;
    }

    public Typeface getRobotoLightTypeface() {
        if (robotoLightTypeface == null)
            robotoLightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        return robotoLightTypeface;
    }
}
