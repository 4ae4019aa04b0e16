// Stand-in for RongCloud's call kit (AudioPlugin): the "语音通话" button of the kit's default input panel;
// a tap starts a single call with the conversation's user (RongCallKit.startSingleCall). The app's
// extension configs replace it with their own call buttons.
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.conversation.extension.component.plugin.PluginIcon;

public class AudioPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return new PluginIcon("语音", "#009688");
    }

    @Override
    public String obtainTitle(Context context) {
        return "语音通话";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        // Always a single call, even in groups, unlike the kit's plugin.
        RongCallKit.startSingleCall(currentFragment.requireContext(), extension.getTargetId(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
