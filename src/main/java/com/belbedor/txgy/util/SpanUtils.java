/*
 * Builds styled text by chaining calls. Each append records where the new text starts, and a style
 * call then covers from that point to the current end. The result is the live builder.
 */
package com.belbedor.txgy.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 链式拼接富文本：每个样式作用于最近一次 append 的文字。
 */
public class SpanUtils {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Offset where the latest appended text begins; it stays 0 before the first append.
     */
    private int start;

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        // Example: after append("ab") and append("cd"), start is 2 and the length is 4, so the
        // colour covers only "cd". EXCLUSIVE_EXCLUSIVE keeps later appends from inheriting it.
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        // Applies to the same range as the colour. The view also needs LinkMovementMethod set for
        // the clicks to fire.
        builder.setSpan(clickSpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        // Returns the builder itself, not a copy, so any further append on this SpanUtils changes
        // text already handed out.
        return builder;
    }
}
