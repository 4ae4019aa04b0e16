/*
 * Subclass of AppCompatImageView that adds no behaviour of its own. Its three constructors pass
 * straight through, so it can be inflated from XML with or without a default style attribute.
 */
package com.belbedor.txgy.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 动态列表里的头像：是否遮掩由 GlideUtils.loadCircleImage(..., boolean) 决定，遮掩时加载的是遮罩图。
 */
public class MaskImageView extends AppCompatImageView {

    public MaskImageView(Context context) {
        super(context);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
