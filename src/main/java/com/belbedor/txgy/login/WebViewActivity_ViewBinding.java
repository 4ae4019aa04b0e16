/*
 * ButterKnife binder: finds the required TopProgressWebView in the activity's view tree and stores
 * it in the activity's field, then clears that field on unbind.
 */
package com.belbedor.txgy.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;
import com.belbedor.txgy.view.TopProgressWebView;

public class WebViewActivity_ViewBinding implements Unbinder {
    private WebViewActivity target;

    /**
     * An activity binds against its window's decor view, so the lookup covers the whole content
     * hierarchy.
     */
    public WebViewActivity_ViewBinding(WebViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
        this.target = target;

        target.webViMessageDetails = Utils.findRequiredViewAsType(source, R.id.webVi_message_details, "field 'webViMessageDetails'", TopProgressWebView.class);
    }

    @Override
    public void unbind() {
        WebViewActivity target = this.target;
        // A second unbind fails fast instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webViMessageDetails = null;
    }
}
