/*
 * Small view helpers of the user center.
 */
package com.dalrevex.sdk.ucenter.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class UiUtils {
    // Shows text with the first occurrence of highLight in the highlight color.
    public static void setTextHighLight(Context context, String text, String highLight, TextView textView) {
        SpannableString span = new SpannableString(text);
        int start = TextUtils.isEmpty(highLight) ? -1 : text.indexOf(highLight);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, android.R.color.holo_orange_dark)),
                    start, start + highLight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }
}
