/*
 * Single-line TextView whose marquee scrolls without end, even when it does not hold focus.
 */
package com.belbedor.txgy.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 跑马灯 TextView：单行、无限滚动，并且始终报告已获得焦点，不抢焦点也能滚动。
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 is TextView's marquee-forever value, so the scrolling never stops.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // TextView only runs a marquee while focused or selected; reporting focus always keeps it
        // scrolling while other views keep real input focus.
        return true;
    }
}
