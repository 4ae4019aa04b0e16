// Stand-in for RongCloud's IM kit (HQVoiceMessageItemProvider): draws an HQVoiceMessage as its
// length; there is no playback in this stand-in.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;
import io.rong.message.HQVoiceMessage;

import java.util.List;

public class HQVoiceMessageItemProvider extends BaseMessageItemProvider<HQVoiceMessage> {

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setId(android.R.id.text1);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return new ViewHolder(parent.getContext(), text);
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof HQVoiceMessage;
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, HQVoiceMessage voiceMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        ((TextView) holder.itemView).setText("[语音] " + voiceMessage.getDuration() + "\u2033");
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, HQVoiceMessage voiceMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        return false;
    }

    @Override
    public Spannable getSummarySpannable(Context context, HQVoiceMessage voiceMessage) {
        return new SpannableString("[语音]");
    }
}
