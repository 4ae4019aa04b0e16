/*
 * Chat panel entry for a voice call. It shows the phone icon and the per-minute price from the
 * shared config. When tapped, it posts event 8 through EventBusUtil instead of starting a call
 * itself.
 */
package com.belbedor.txgy.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.util.EventBusUtil;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

public class MyAudioPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_ic_phone_normal);
    }

    @Override
    public String obtainTitle(Context context) {
        // The title is the configured audio price followed by "钻石/分钟". For example, 10 gives
        // "10钻石/分钟".
        return UserManager.getInstance().getCommonConfigBean().audio_money+"钻石/分钟";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension,int index) {
        EventBusUtil.sendEvent(8);
    }

    /**
     * Launches no activity, so there is no result to handle.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
