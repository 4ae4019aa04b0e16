/*
 * Adds a gift button to the RongIM conversation extension panel, using the icon_gift drawable and
 * an empty title. Tapping it only posts an event code through EventBusUtil, and it starts no
 * activity, so onActivityResult has nothing to handle.
 */
package com.belbedor.txgy.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.belbedor.txgy.R;
import com.belbedor.txgy.util.EventBusUtil;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

/**
 * 自定义+号
 */
public class SendGiftPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.icon_gift);
    }

    @Override
    public String obtainTitle(Context context) {
        return "";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension, int index) {
        EventBusUtil.sendEvent(6);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
