/*
 * Filters the plugins the same way as FriendsExtensionConfig but adds nothing back. The file,
 * built-in audio and video call, and both location plugins are removed from the default list.
 * Every other plugin stays as the library supplies it.
 */
package com.belbedor.txgy.message;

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

public class FriendsExtensionKFConfig extends DefaultExtensionConfig {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType,targetId);
        // Iterator removal lets the loop drop entries while walking the list. It needs the list
        // returned by super to support removal.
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

        return pluginModules;
    }
}
