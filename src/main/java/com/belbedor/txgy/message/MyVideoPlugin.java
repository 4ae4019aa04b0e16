/*
 * Chat panel entry for a video call. It shows the video icon with the configured per-minute video
 * price. When tapped, it posts event 9 through EventBusUtil instead of opening a call screen.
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

public class MyVideoPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_voip_icon_input_video);
    }

    @Override
    public String obtainTitle(Context context) {
        // The price text is video_money followed by "钻石/分钟". For example, 20 gives "20钻石/分钟".
        return UserManager.getInstance().getCommonConfigBean().video_money+"钻石/分钟";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension,int index) {
        EventBusUtil.sendEvent(9);
    }

    /**
     * No activity is launched, so no result ever arrives here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
