// Stand-in for RongCloud's IM kit (IPluginModule): a button of the conversation input panel
// (RongExtension). onClick gets the conversation fragment, the panel and the button's index;
// onActivityResult gets what an activity the plugin started through the panel returned.
package io.rong.imkit.conversation.extension.component.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.RongExtension;

public interface IPluginModule {
    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    void onClick(Fragment currentFragment, RongExtension extension, int index);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
