/*
 * Builds one SpannableString from the text, two spaces and the suffix, applies a 40-pixel size
 * span and a gray colour span over the suffix part only, and sets it on the view.
 */
package com.tormevex.etool.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

//在文本后面追加较小的灰色后缀
public class TextSuffixUtil {
    public static void setTextWithSuffix(TextView textView, String text, String suffix) {
        // A null or empty suffix returns without touching the view, so the view keeps its previous
        // text instead of showing the text alone.
        if(suffix == null || TextUtils.isEmpty(suffix) ) return;
        suffix = "  "+suffix;
        SpannableString spannableString = new SpannableString(text + suffix);
        // Example: text "Price" and suffix "yuan" give "Price  yuan", and the spans cover indices
        // 5 to 11, the two spaces included.
        int startIndex = text.length();
        int endIndex = startIndex + suffix.length();

        spannableString.setSpan(new AbsoluteSizeSpan(40), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }
}
