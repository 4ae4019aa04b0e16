/*
 * Builds the plugin panel under the chat input. It starts from the library defaults and removes
 * the file, built-in audio and video call, and both location plugins. It then adds the app's own
 * call plugins when a config flag allows, and always appends the gift plugin last.
 */
package com.belbedor.txgy.message;

import com.belbedor.txgy.bean.UserManager;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.conversation.extension.DefaultExtensionConfig;
import io.rong.imkit.conversation.extension.component.plugin.FilePlugin;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.location.plugin.CombineLocationPlugin;
import io.rong.location.plugin.DefaultLocationPlugin;

import java.util.List;
import java.util.ListIterator;

public class FriendsExtensionConfig extends DefaultExtensionConfig {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType,targetId);
        // Removing through the iterator keeps the walk valid, whereas removing from the list
        // directly inside this loop would throw ConcurrentModificationException. This relies on
        // the list from super being modifiable.
        ListIterator<IPluginModule> it = pluginModules.listIterator();
        while(it.hasNext()) {
            IPluginModule pluginModule = it.next();
            if(pluginModule instanceof FilePlugin) {
                it.remove();
            }

            if(pluginModule instanceof AudioPlugin) {
                it.remove();
            }

            if(pluginModule instanceof VideoPlugin) {
                it.remove();
            }

            if(pluginModule instanceof DefaultLocationPlugin) {
                it.remove();
            }

            if(pluginModule instanceof CombineLocationPlugin) {
                it.remove();
            }
        }

        // The replacement audio and video plugins are added only when ios_is_process is not "1".
        // With "1", the panel has no call entries at all, because the built-in ones were removed
        // above.
        if (!UserManager.getInstance().getCommonConfigBean().ios_is_process.equals("1")) {
            pluginModules.add(new MyAudioPlugin());
            pluginModules.add(new MyVideoPlugin());
        }

        // Added whatever the flag says, after the call plugins when those are present.
        pluginModules.add(new SendGiftPlugin());

        return pluginModules;
    }
}
