// Stand-in for RongCloud's location plugin (DefaultLocationPlugin): the plain "位置" button, which
// the kit's default panel uses for conversation types other than private chats. This stand-in has
// only private chats (they get CombineLocationPlugin), so it never makes one; the type is here for
// the app's extension configs, which remove it by type.
package io.rong.location.plugin;

import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

/**
 * Abstract here, unlike RongCloud's class.
 */
public abstract class DefaultLocationPlugin implements IPluginModule {
}
