/*
 * Shows a web page in a TopProgressWebView under the default title bar, opened through one of two
 * static starters. The int starter makes initView build an article address from the type and
 * choose a fixed title. The url/title starter passes both through Intent extras, and initView uses
 * them unchanged.
 */
package com.belbedor.txgy.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.view.TopProgressWebView;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.webVi_message_details)
    TopProgressWebView webViMessageDetails;

    private int type;
    private String title;
    private String url;

    /**
     * Puts only "type" in the Intent, so initView uses the type as the article id. Type 1 gets the
     * user agreement title and type 2 the privacy policy title.
     */
    public static void actionStar(Context context, int type) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    };
    public static void actionStar(Context context,String url,String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        context.startActivity(intent);
    };

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_web_view;
    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // -1 stands for a missing extra, so launches from the url overload take the else branch. A
        // caller that passes type -1 to the int overload lands there too, with no url extra.
        type = getIntent().getIntExtra("type",-1);
        if (type!=-1){
            url="https://api.example/index/article_info?id="+type;
            // Types other than 1 and 2 still load their article but leave the title unset.
            switch (type){
                case 1:
                    setTitleText("用户协议");
                    break;
                case 2:
                    setTitleText("隐私政策");
                    break;
            }
        }else {
            url=getIntent().getStringExtra("url");
            setTitleText(getIntent().getStringExtra("title"));
        }
        webViMessageDetails.loadUrl(url);
    }

    @Override
    protected void initData() {

    }
}
