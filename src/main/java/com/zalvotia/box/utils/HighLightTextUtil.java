/*
 * Colours occurrences of a keyword in a text with ForegroundColorSpans, either in a given colour
 * and limit or in the app's theme colour with a limit of ten.
 */
package com.zalvotia.box.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.zalvotia.box.R;
import com.zalvotia.box.app.App;

public class HighLightTextUtil {
    public static final int MAX_HIGHLIGHT_COUNT = 10;


    /**
     * Null text gives null, a null keyword gives the unstyled text, and at most max
     * non-overlapping matches are coloured. E.g. "abab ab" with keyword "ab" and max 2 colours 0-2
     * and 2-4 but not the match at 5; an empty keyword matches at 0 again each time, so only max
     * stops it.
     */
    public static SpannableStringBuilder matcherSearchText(int color, String text, String keyword, int max) {
        if (text == null){
            return null;
        }

        SpannableStringBuilder highlightString = new SpannableStringBuilder(text);
        if(keyword == null){
            return highlightString;
        }

        int index = text.indexOf(keyword);

        int pos = 0;

        while (index >= 0) {
            if(pos >= max){
                return highlightString;
            }
            highlightString.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(keyword, index + keyword.length());
            pos++;
        }

        return highlightString;
    }

    public static SpannableStringBuilder matcherSearchTextInThemeColor(String text, String keyword) {

        // Uses the app-wide context from App to resolve the colour, so callers need no context of
        // their own.
        return matcherSearchText(ContextCompat.getColor(App.getContext(), R.color.color_01B8C0), text, keyword, MAX_HIGHLIGHT_COUNT);

    }
}
