/*
 * Colours occurrences of a keyword in a text with ForegroundColorSpan, stopping at a cap;
 * highlightKeyword supplies the app colour resource through BaseApp's context and the default cap
 * of 10.
 */
package com.zalvotia.box.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.zalvotia.box.R;
import com.zalvotia.box.app.base.BaseApp;

public class HighlightUtils {
    public static final int MAX_HIGHLIGHT_COUNT = 10;  // 设置最大高亮数量

    /**
     * 将文本中出现的关键字标记为指定颜色，最多标记 maxHighlightCount 处
     * @param color 高亮颜色
     * @param text 输入的文本
     * @param keyword 要高亮的关键字
     * @param maxHighlightCount 最多高亮的次数
     * @return 高亮后的 SpannableStringBuilder，text 为 null 时返回 null
     */
    public static SpannableStringBuilder highlightText(int color, String text, String keyword, int maxHighlightCount) {
        // A null text gives null, while a null keyword gives the text with no spans, so callers
        // must handle both results.
        if (text == null) return null;
        SpannableStringBuilder spannableText = new SpannableStringBuilder(text);
        if (keyword == null) return spannableText;

        int index = text.indexOf(keyword);
        int count = 0;

        // The search resumes after the end of each match, so matches never overlap: "aaaa" with
        // "aa" colours 0–2 and 2–4. An empty keyword matches at the same index every time, so the
        // cap alone ends the loop.
        while (index >= 0 && count < maxHighlightCount) {
            spannableText.setSpan(
                    new ForegroundColorSpan(color),
                    index,
                    index + keyword.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            index = text.indexOf(keyword, index + keyword.length());
            count++;
        }

        return spannableText;
    }
    /**
     *  使用默认颜色高亮显示关键字
     */
    public static SpannableStringBuilder highlightKeyword(String fullText, String keyword) {
        return highlightText(ContextCompat.getColor(BaseApp.getContext(), R.color.color_01B8C0),fullText,keyword, MAX_HIGHLIGHT_COUNT);
    }
}
