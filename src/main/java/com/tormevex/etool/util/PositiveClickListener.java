/*
 * Adapts a View click listener to a dialog's positive button, ignoring the dialog and which button
 * fired.
 */
package com.tormevex.etool.util;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements DialogInterface.OnClickListener {

    private final View.OnClickListener listener;

    PositiveClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            // The listener gets a null view and must not rely on it.
            listener.onClick(null);
        }
    }
}
