/*
 * Shows SendGiftMessageContent messages in the conversation as a bubble with the gift image and
 * name. Also supplies the text used for such a message in the conversation list summary. The
 * library calls isMessageViewType to pick this provider, then creates and fills the content view
 * through the two ViewHolder methods.
 */
package com.belbedor.txgy.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.util.GlideUtils;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class GiftMessageProvider extends BaseMessageItemProvider<SendGiftMessageContent> {
    /**
     * Display flags read by the base provider: portrait shown, aligned to a side rather than
     * centered, bubble and progress shown, no warning icon, summary without the sender's name.
     */
    public GiftMessageProvider() {
        mConfig.showReadState = true;
        mConfig.showPortrait = true;
        mConfig.centerInHorizontal = false;
        mConfig.showWarning = false;
        mConfig.showProgress = true;
        mConfig.showSummaryWithName = false;
        mConfig.showReadState = false;
        mConfig.showContentBubble = true;

    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the list adapter attaches the view itself. parent is
        // passed only so the layout params are resolved.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_send_gift, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof SendGiftMessageContent;
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder viewHolder, ViewHolder parentHolder, SendGiftMessageContent sendGiftMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        ImageView iv_gift = viewHolder.getView(R.id.iv_gift);
        GlideUtils.loadImage(viewHolder.getContext(),sendGiftMessage.getImageUrl(),iv_gift);
        TextView tv_name = viewHolder.getView(R.id.tv_name);
        // Appending to a StringBuffer turns a null name into the text "null" instead of throwing.
        tv_name.setText(new StringBuffer().append(sendGiftMessage.getName()).toString());

    }

    @Override
    protected boolean onItemClick(ViewHolder viewHolder, SendGiftMessageContent sendGiftMessageContent, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        //item 点击事件，如无需处理，则直接 return false ;
        return false;
    }

    /**
     * Puts a fixed prefix before the gift name. For example, the name "Rose" gives "送你一个Rose"
     * ("gives you a Rose").
     */
    @Override
    public Spannable getSummarySpannable(Context context, SendGiftMessageContent sendGiftMessageContent) {
        //在会话列表显示的 summary 地方
        return new SpannableString("送你一个"+sendGiftMessageContent.getName());
    }

}
