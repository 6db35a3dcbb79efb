/*
 * Collects a message plus the text and click listener of two buttons through chained setters. show
 * then passes them all to DialogHelper.showConfirmDialog with a null title. builder returns the
 * same object, so a chain can start with new CommonNormalDialog(context).builder().
 */
package com.tormevex.etool.listen;

import android.content.Context;
import android.view.View;

import com.tormevex.etool.util.DialogHelper;

/**
 * A confirm dialog with a message and two buttons, built step by step.
 */
public class CommonNormalDialog {
    private final Context context;
    private String msg;
    private String positiveText;
    private View.OnClickListener positiveClick;
    private String negativeText;
    private View.OnClickListener negativeClick;

    public CommonNormalDialog(Context context) {
        this.context = context;
    }

    public CommonNormalDialog builder() {
        return this;
    }

    public CommonNormalDialog setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public CommonNormalDialog setPositiveButton(String text, View.OnClickListener click) {
        positiveText = text;
        positiveClick = click;
        return this;
    }

    public CommonNormalDialog setNegativeButton(String text, View.OnClickListener click) {
        negativeText = text;
        negativeClick = click;
        return this;
    }

    public void show() {
        // Any part that was never set is passed on as null.
        DialogHelper.showConfirmDialog(null, msg, positiveText, negativeText, context, positiveClick, negativeClick);
    }
}
