/*
 * Shows a screen whose title and body come from the launching intent's "title" and "content"
 * string extras. The body is rendered from HTML. The other lifecycle hooks do nothing.
 */
package com.belbedor.txgy.login;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseActivity;

public class BannerViewActivity extends BaseActivity {
    TextView content_tv;
    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_banner;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        content_tv=findViewById(R.id.content_tv);
        // The extra is parsed as HTML, so its tags become text styling rather than literal
        // characters.
        content_tv.setText(Html.fromHtml(getIntent().getStringExtra("content")));
        setTitleText(getIntent().getStringExtra("title"));
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }
}
