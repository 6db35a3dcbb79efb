/*
 * Shows short toasts. The overload without a context uses the application instance, so callers
 * need no activity at hand.
 */
package com.tormevex.etool.util;

import android.content.Context;
import android.widget.Toast;

import com.tormevex.duoting.XiaoYouApplication;

public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(String text) {
        show(XiaoYouApplication.getInstance(), text);
    }
}
