/*
 * Colours the name part of a comment line.
 */
package com.velrarel.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpanUtil {
    /** 给 "昵称：内容" 中冒号前的昵称（没有冒号则整段）着色 */
    public static SpannableString setColorSpan(String text, int color) {
        SpannableString span = new SpannableString(text);
        // Only the full-width colon counts; for "ab：cd" the span covers 0 to 2, and an ASCII colon
        // is ignored.
        int end = text.indexOf('：');
        span.setSpan(new ForegroundColorSpan(color), 0, end < 0 ? text.length() : end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
