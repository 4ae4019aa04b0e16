// Stand-in for RongCloud's IM kit (FilePlugin): the "文件" button of the kit's default input panel.
// This stand-in has no file messages; the app's extension configs remove the button, and if it is
// shown anyway a tap says the feature is not available.
package io.rong.imkit.conversation.extension.component.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.RongExtension;

public class FilePlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return new PluginIcon("文件", "#FF9800");
    }

    @Override
    public String obtainTitle(Context context) {
        return "文件";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        Toast.makeText(currentFragment.requireContext(), "暂不支持发送文件", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
