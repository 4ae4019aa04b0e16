package com.belbedor.txgy.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseActivity;

/**
 * 在线客服网页(customer_service_url)，客服页需要 JavaScript 和本地存储
 */
public class KFWebViewActivity extends BaseActivity {
    private WebView web_view;

    public static void actionStar(Context context, String url, String title) {
        Intent intent = new Intent(context, KFWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleBarType() {
        return -1;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_kf_web_view;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText(getIntent().getStringExtra("title"));
        web_view = findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setDomStorageEnabled(true);
        // 页面内跳转留在本页
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initData() {

    }
}
