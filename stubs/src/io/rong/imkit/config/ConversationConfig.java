// Stand-in for RongCloud's IM kit (ConversationConfig): the message item providers the
// conversation screen draws messages with. The app's providers (addMessageProvider) come first,
// then the kit's own for text, picture and voice.
package io.rong.imkit.config;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.HQVoiceMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.ImageMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.UnknownMessageItemProvider;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

public class ConversationConfig {
    private final List<BaseMessageItemProvider<?>> appProviders = new ArrayList<>();
    private final List<BaseMessageItemProvider<?>> kitProviders = new ArrayList<>();

    ConversationConfig() {
        kitProviders.add(new TextMessageItemProvider());
        kitProviders.add(new ImageMessageItemProvider());
        kitProviders.add(new HQVoiceMessageItemProvider());
        kitProviders.add(new UnknownMessageItemProvider());
    }

    public void addMessageProvider(BaseMessageItemProvider<?> provider) {
        appProviders.add(provider);
    }

    /** Every provider in the order they are asked; the last one takes any content. */
    public List<BaseMessageItemProvider<?>> getMessageListProvider() {
        List<BaseMessageItemProvider<?>> all = new ArrayList<>(appProviders);
        all.addAll(kitProviders);
        return all;
    }

    /** The first provider that draws this content. */
    public BaseMessageItemProvider<?> getMessageProvider(MessageContent content) {
        for (BaseMessageItemProvider<?> provider : getMessageListProvider()) {
            if (provider.isItemViewType(content)) {
                return provider;
            }
        }
        return kitProviders.get(kitProviders.size() - 1);
    }
}
