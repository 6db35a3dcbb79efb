package com.tormevex.etool.common;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The ids the app sends with each request to tell devices apart.
 */
public class DeviceInfo {
    /**
     * The instance is created on the first call and kept for the life of the process.
     */
    private static DeviceInfo instance;

    private final Context context;

    private DeviceInfo(Context context) {
        // The application context is held, so the static instance does not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * This is synchronized so two threads asking at once get one instance, and later calls ignore
     * their context.
     */
    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    /**
     * Empty when the system does not let the app read the device id.
     */
    public String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * It returns an empty string rather than null when the system gives no Android ID.
     */
    public String getAid() {
        String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return aid == null ? "" : aid;
    }
}
