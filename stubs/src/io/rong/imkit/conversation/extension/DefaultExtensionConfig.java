// Stand-in for RongCloud's IM kit (DefaultExtensionConfig): which plugin buttons the input panel of
// a conversation shows. The kit's default set is picture, file, location, audio call and video call;
// the app's configs subclass this and edit the returned (mutable) list.
package io.rong.imkit.conversation.extension;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.conversation.extension.component.plugin.FilePlugin;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.conversation.extension.component.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;
import io.rong.location.plugin.CombineLocationPlugin;

import java.util.ArrayList;
import java.util.List;

public class DefaultExtensionConfig {
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
        List<IPluginModule> plugins = new ArrayList<>();
        plugins.add(new ImagePlugin());
        plugins.add(new FilePlugin());
        // A private chat gets the location button with location sharing.
        plugins.add(new CombineLocationPlugin());
        plugins.add(new AudioPlugin());
        plugins.add(new VideoPlugin());
        return plugins;
    }
}
