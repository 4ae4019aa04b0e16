// Stand-in for RongCloud's IM kit (RongExtensionManager): holds the extension config whose plugin
// buttons the next conversation input panel (RongExtension) shows.
package io.rong.imkit.conversation.extension;

public class RongExtensionManager {
    private static final RongExtensionManager instance = new RongExtensionManager();
    private DefaultExtensionConfig extensionConfig = new DefaultExtensionConfig();

    public static RongExtensionManager getInstance() {
        return instance;
    }

    public void setExtensionConfig(DefaultExtensionConfig config) {
        extensionConfig = config == null ? new DefaultExtensionConfig() : config;
    }

    public DefaultExtensionConfig getExtensionConfig() {
        return extensionConfig;
    }
}
