/*
 * A FrameLayout holding one ViewFlipper, with one single-line TextView per string. setDatas
 * rebuilds those children and starts a self-rescheduling Runnable that calls showNext every 3 s
 * with upward slide animations. The timer is started by setDatas and onAttachedToWindow, and
 * removed on detach and before every post or rebuild, so only one chain of flipRunnable is pending
 * at a time. A click on the flipper reports the displayed item's string and index.
 */
package com.belbedor.txgy.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 竖向滚动的文字广播：每条一行，每隔几秒从下往上换一条。
 * 布局里的 android:textColor / android:textSize 用于每一行文字；没写颜色时用浅金色（页面是深色底）。
 */
public class TextBannerView extends FrameLayout {
    /**
     * 每条停留的时间（毫秒）
     */
    private static final int FLIP_INTERVAL = 3000;
    /**
     * 换条动画的时长（毫秒）
     */
    private static final int ANIM_DURATION = 500;

    private ViewFlipper viewFlipper;
    private List<String> datas;
    /**
     * Null when the layout sets no textColor. setDatas then falls back to the default colour.
     */
    private ColorStateList textColor;
    /**
     * Already resolved to pixels. 0 means no size was given, and the rows keep the TextView
     * default.
     */
    private float textSize;
    private ITextBannerItemClickListener itemClickListener;

    /**
     * 换到下一条，然后排下一次（自己计时，不依赖 ViewFlipper 的窗口可见性判断）
     */
    private final Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            // showNext wraps from the last child to the first, so the list loops endlessly.
            viewFlipper.showNext();
            // Each run posts the next one, so the chain continues until removeCallbacks stops it.
            postDelayed(this, FLIP_INTERVAL);
        }
    };

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices 0 and 1 used below are positions in this array, so its order must match those
        // reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.textSize, android.R.attr.textColor});
        textSize = typedArray.getDimensionPixelSize(0, 0);
        textColor = typedArray.getColorStateList(1);
        typedArray.recycle();

        viewFlipper = new ViewFlipper(context);
        // Incoming rows start one own-height below and outgoing rows end one height above, so text
        // moves upward.
        viewFlipper.setInAnimation(slide(1f, 0f));
        viewFlipper.setOutAnimation(slide(0f, -1f));
        viewFlipper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Children are added in list order, so the displayed child index is also the index
                // into datas.
                int position = viewFlipper.getDisplayedChild();
                // Needs a listener, a list, and an index still inside the current list.
                if (itemClickListener != null && datas != null && position < datas.size()) {
                    itemClickListener.onItemClick(datas.get(position), position);
                }
            }
        });
        addView(viewFlipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置广播内容并开始滚动；只有一条时不滚动，null 或空列表时清空。
     */
    public void setDatas(List<String> datas, Activity activity) {
        this.datas = datas;
        // The pending flip is removed before the children change, so an old chain cannot run
        // beside the one startFlip posts.
        removeCallbacks(flipRunnable);
        viewFlipper.removeAllViews();
        // A null or empty list leaves the banner blank with no timer.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        for (String data : datas) {
            TextView textView = new TextView(activity);
            textView.setText(data);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(textColor != null ? textColor : ColorStateList.valueOf(Color.parseColor("#F9E9CE")));
            // Applied as pixels because the attribute was already converted; passing it as sp
            // would scale it a second time.
            if (textSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            viewFlipper.addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        startFlip();
    }

    /**
     * 多于一条时开始定时换条
     */
    private void startFlip() {
        removeCallbacks(flipRunnable);
        // With a single item there is nothing to flip, so that one row simply stays.
        if (datas != null && datas.size() > 1) {
            postDelayed(flipRunnable, FLIP_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the callback, so reattaching restarts the timer for the data already
        // set.
        startFlip();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(flipRunnable);
        super.onDetachedFromWindow();
    }

    public void setItemOnClickListener(ITextBannerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 竖直方向平移，单位是自身高度
     */
    private Animation slide(float fromY, float toY) {
        // RELATIVE_TO_SELF with 1, 0 and -1 means fractions of the row's own height. Horizontal
        // movement is 0 throughout.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }
}
