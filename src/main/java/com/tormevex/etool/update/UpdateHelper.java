/*
 * Shows the no-update message as a short toast on the given activity.
 */
package com.tormevex.etool.update;

import android.app.Activity;

import com.tormevex.etool.util.ToastUtil;

public class UpdateHelper {

    public static void onNoUpdate(Activity activity) {
        ToastUtil.show(activity, "已是最新版本");
    }
}
