/*
 * Reads the version code and version name of the package com.tormevex.duoting through
 * PackageManager, whatever package the given context belongs to, and returns the app_name string
 * resource as plain text.
 */
package com.tormevex.etool.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tormevex.duoting.R;

public class PackageInfoUtil {

    private static final String TAG = "PackageUtil";

    public static int getVersionCode(Context context){
        // -1 is returned when the package is not found; the exception message is logged under TAG.
        int versionCode = -1;
        try{
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.tormevex.duoting"
                    , 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException  e) {
            Log.e(TAG, e.getMessage());
        }
        return versionCode;
    }

    /*
            * 获得 com.tormevex.duoting 的版本名字
            * */
    public static String getVersionName(Context context) {
        // An empty string is returned when the package is not found.
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.tormevex.duoting", 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return versionName;
    }


    public static String getAppName(Context mContext){

        // toString flattens any styled resource text to plain characters.
        return mContext.getResources().getText(R.string.app_name).toString();
    }




}
