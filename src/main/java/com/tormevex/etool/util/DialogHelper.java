/*
 * Builds and shows a two-button AlertDialog whose buttons forward to plain View click listeners
 * through the positive and negative wrappers.
 */
package com.tormevex.etool.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class DialogHelper {

    public static void showDialog(String title, String message, String okString, String cancelString, Context context,
            View.OnClickListener okClick) {
        // No cancel action is given, so the negative button only closes the dialog.
        showConfirmDialog(title, message, okString, cancelString, context, okClick, null);
    }

    public static void showConfirmDialog(String title, String message, String okString, String cancelString, Context context,
            View.OnClickListener okClick, View.OnClickListener cancelClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(okString, new PositiveClickListener(okClick));
        builder.setNegativeButton(cancelString, new NegativeClickListener(cancelClick));
        // Shown at once; the dialog is not returned, so callers cannot dismiss it themselves.
        builder.create().show();
    }
}
