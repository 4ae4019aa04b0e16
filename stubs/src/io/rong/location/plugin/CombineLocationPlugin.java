// Stand-in for RongCloud's location plugin (CombineLocationPlugin): the "位置" button with location sharing of the kit's
// default input panel. This stand-in has no maps or location messages; the app's extension
// configs remove the button, and if it is shown anyway a tap says the feature is not available.
package io.rong.location.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.conversation.extension.component.plugin.PluginIcon;

public class CombineLocationPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return new PluginIcon("位置", "#3F51B5");
    }

    @Override
    public String obtainTitle(Context context) {
        return "位置";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        Toast.makeText(currentFragment.requireContext(), "暂不支持发送位置", Toast.LENGTH_SHORT).show();
    }

    /**
     * Empty here; RongCloud's plugin takes the location picker's result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
