/*
 * A popup window that shows a scrollable notice followed by two tappable link phrases and a
 * confirm and a cancel button. The constructor sets the content view from the pop_first_open
 * layout, and onViewCreated then finds the three text views, builds the notice text and wires the
 * buttons. Each link opens WebViewActivity with code 1 or 2. The buttons report the user's choice
 * to a single listener, which may be set after construction because it is read only when a button
 * is tapped.
 */
package com.belbedor.txgy.pop;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.belbedor.txgy.R;
import com.belbedor.txgy.login.WebViewActivity;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

public class FirstOpenPopWindow extends BasePopupWindow {
    private String own = " - " + getClass().getSimpleName() + " - ";

    public FirstOpenPopWindow(Context context) {
        super(context);
        // The text views looked up in onViewCreated exist only once this layout has been set as
        // the content.
        setContentView(onCreateContentView());
    }

    private TextView tv_content;
    private TextView tv_confirm;
    private TextView tv_cancel;

    @Override
    protected Animation onCreateShowAnimation() {
        // Show and dismiss both scale about the centre over 300 ms, so the popup grows in and
        // shrinks out symmetrically.
        return AnimationHelper.asAnimation()
                .withScale(ScaleConfig.CENTER.duration(300))
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(ScaleConfig.CENTER.duration(300))
                .toDismiss();
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.pop_first_open);
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
    }

    @Override
    public void showPopupWindow(View anchorView) {
        super.showPopupWindow(anchorView);
    }

    @Override
    public void onViewCreated(View contentView) {
        tv_content = findViewById(R.id.tv_content);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_cancel = findViewById(R.id.tv_cancel);
        // This must run after tv_content is assigned on the line above, or the text setup would
        // dereference null.
        initTvClick();
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing and the popup stays open, since
                // dismissal is left to the listener.
                if (submitClickListener != null) {
                    submitClickListener.onSubmit(true);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitClickListener != null) {
                    submitClickListener.onSubmit(false);
                }
            }
        });
    }

    /**
     * Builds the text in order: intro, joining text, service link, "and" text, privacy link, then
     * a full-width period.
     */
    private void initTvClick() {
        //设置可以滚动
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        //设置选中的字符背景颜色，全透明的话，就是没有
        tv_content.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
        String introText = getContext().getString(R.string.user_msg_content);
        SpannableString spannableString = new SpannableString(introText);
        // The span covers 0 to the full length, so the whole intro takes the top text colour.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_color_top)),
                0, introText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(spannableString);
        SpannableString serviceLink = new SpannableString(getContext().getString(R.string.user_msg_service));
        // The clickable span covers the whole service phrase, so a tap anywhere on it opens code
        // 1.
        serviceLink.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.actionStar(getContext(), 1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The base state is applied first so that the colour and underline settings below
                // override it.
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(ContextCompat.getColor(getContext(), R.color.app_bg));
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, 0, serviceLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString privacyLink = new SpannableString(getContext().getString(R.string.user_msg_private));
        privacyLink.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.actionStar(getContext(), 2);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(ContextCompat.getColor(getContext(), R.color.app_bg));
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, 0, privacyLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The appended SpannableStrings keep their spans, so the two phrases stay clickable inside
        // the combined text.
        tv_content.append(getContext().getString(R.string.user_msg_all));
        tv_content.append(serviceLink);
        tv_content.append(getContext().getString(R.string.user_msg_and));
        tv_content.append(privacyLink);
        tv_content.append("。");

        // This replaces the scrolling method set earlier. LinkMovementMethod extends
        // ScrollingMovementMethod, so the text still scrolls, and without it the ClickableSpans
        // would ignore taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface SubmitClickListener {
        /**
         * isConfirm is true from the confirm button and false from the cancel button.
         */
        void onSubmit(boolean isConfirm);
    }

    private SubmitClickListener submitClickListener;

    /**
     * Replaces any earlier listener, because only one is held at a time.
     */
    public void setSubmitClickListener(SubmitClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
