// Stand-in for RongCloud's IM kit (ConversationFragment): one conversation, built in code. The
// messages (android:id/list, oldest first, kept at the bottom) are drawn by the registered message
// providers (RongConfigCenter.conversationConfig(): the app's first, e.g. its gift bubble), under
// them the input panel (RongExtension). The conversation comes from the fragment's arguments or
// the host activity's intent: extras "targetId" and "ConversationType" (the type's name). While it
// is on screen, its messages count as read and no notifications are shown for it.
package io.rong.imkit.conversation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.IMCenter;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends Fragment implements IViewProviderListener<UiMessage> {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private RecyclerView messageList;
    private RongExtension extension;
    private final List<UiMessage> uiMessages = new ArrayList<>();
    private MessageAdapter adapter;

    private final RongIMClient.OnConversationChangedListener changedListener = (type, changedTargetId) -> {
        if (changedTargetId.equals(targetId)) {
            reload();
        }
    };
    private final RongUserInfoManager.UserDataObserver userDataObserver = info -> {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        Intent intent = requireActivity().getIntent();
        if (arguments != null && arguments.containsKey("targetId")) {
            targetId = arguments.getString("targetId");
            conversationType = Conversation.ConversationType.fromName(arguments.getString("ConversationType"));
        } else {
            targetId = intent.getStringExtra("targetId");
            conversationType = Conversation.ConversationType.fromName(intent.getStringExtra("ConversationType"));
        }

        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#EDEDED"));
        messageList = new RecyclerView(requireContext());
        messageList.setId(android.R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        adapter = new MessageAdapter(RongConfigCenter.conversationConfig().getMessageListProvider());
        messageList.setAdapter(adapter);
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(this, conversationType, targetId);
        root.addView(extension, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        RongIMClient.getInstance().addOnConversationChangedListener(changedListener);
        RongUserInfoManager.getInstance().addUserDataObserver(userDataObserver);
        reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        IMCenter.getInstance().setOpenConversation(targetId);
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
        extension.refreshPlugins();
    }

    @Override
    public void onPause() {
        super.onPause();
        IMCenter.getInstance().setOpenConversation(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        RongIMClient.getInstance().removeOnConversationChangedListener(changedListener);
        RongUserInfoManager.getInstance().removeUserDataObserver(userDataObserver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (!extension.onActivityPluginResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void reload() {
        if (targetId == null || adapter == null) {
            return;
        }
        int before = uiMessages.size();
        uiMessages.clear();
        for (Message message : RongIMClient.getInstance().getHistoryMessages(conversationType, targetId)) {
            uiMessages.add(new UiMessage(message));
        }
        adapter.notifyDataSetChanged();
        if (uiMessages.size() > before) {
            messageList.scrollToPosition(uiMessages.size() - 1);
        }
    }

    @Override
    public void onViewClick(int clickType, UiMessage data) {
        ConversationClickListener listener = IMCenter.getConversationClickListener();
        // Only portrait clicks reach the app's ConversationClickListener in this stub; the kit's
        // fragment also routes message clicks, link clicks and message long clicks to that
        // listener.
        if (clickType == USER_PORTRAIT_CLICK && listener != null) {
            listener.onUserPortraitClick(requireContext(), conversationType, data.getUserInfo(), targetId);
        }
    }

    @Override
    public boolean onViewLongClick(int clickType, UiMessage data) {
        ConversationClickListener listener = IMCenter.getConversationClickListener();
        return clickType == USER_PORTRAIT_LONG_CLICK && listener != null
                && listener.onUserPortraitLongClick(requireContext(), conversationType, data.getUserInfo(), targetId);
    }

    /** One view type per provider: the first provider that draws the message's content. */
    private class MessageAdapter extends RecyclerView.Adapter<ViewHolder> {
        private final List<BaseMessageItemProvider<?>> providers;

        MessageAdapter(List<BaseMessageItemProvider<?>> providers) {
            this.providers = providers;
        }

        @Override
        public int getItemViewType(int position) {
            for (int i = 0; i < providers.size(); i++) {
                if (providers.get(i).isItemViewType(uiMessages.get(position).getContent())) {
                    return i;
                }
            }
            return providers.size() - 1;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return providers.get(viewType).onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            providers.get(getItemViewType(position)).bindViewHolder(holder, uiMessages.get(position), position, uiMessages, ConversationFragment.this);
        }

        @Override
        public int getItemCount() {
            return uiMessages.size();
        }
    }
}
