/*
 * A WebView that adds a thin horizontal ProgressBar to itself at the top-left. Its WebChromeClient
 * feeds the 0-100 load progress into the bar and hides the bar when progress reaches 100. A plain
 * WebViewClient keeps followed links inside this WebView.
 */
package com.belbedor.txgy.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带细进度条的 WebView：加载时显示进度，加载完成后隐藏。页面内的跳转留在本 WebView 中。
 */
public class TopProgressWebView extends WebView {

    private ProgressBar progressBar;

    public TopProgressWebView(Context context) {
        this(context, null);
    }

    public TopProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A max of 100 matches the range of newProgress in onProgressChanged.
        progressBar.setMax(100);
        progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#F1CA98")));
        // 3 dp converted to pixels, for example 9 px at density 3.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // WebView is an AbsoluteLayout subclass, so these params place the full-width bar at x 0,
        // y 0.
        addView(progressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value shows it again, so a new page load brings
                // it back.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
