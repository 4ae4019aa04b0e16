// Stand-in for RongCloud's IM kit (RongExtension): the input panel under a conversation, built in
// code: a text box (android:id/edit) with a "发送" button (android:id/button1) that sends a
// TextMessage through IMCenter, and a row (android:id/custom, item n = plugin n) with one button per
// plugin of the extension config set in RongExtensionManager; a tap calls the plugin's
// onClick(fragment, this panel, index). Activities that plugins start come back to them through
// the fragment (startActivityForPluginResult / onActivityPluginResult).
package io.rong.imkit.conversation.extension;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class RongExtension extends LinearLayout {
    private final Fragment fragment;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final EditText input;
    private final List<IPluginModule> plugins = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> pluginAdapter;
    private DefaultExtensionConfig shownConfig;

    public RongExtension(Fragment fragment, Conversation.ConversationType conversationType, String targetId) {
        super(fragment.requireContext());
        this.fragment = fragment;
        this.conversationType = conversationType;
        this.targetId = targetId;
        Context context = getContext();
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F7F7F7"));
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        input.setId(android.R.id.edit);
        input.setHint("输入消息");
        input.setMaxLines(4);
        inputRow.addView(input, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setId(android.R.id.button1);
        send.setText("发送");
        send.setOnClickListener(v -> sendText());
        inputRow.addView(send, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(inputRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView pluginList = new RecyclerView(context);
        pluginList.setId(android.R.id.custom);
        pluginList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        pluginAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LinearLayout button = new LinearLayout(parent.getContext());
                button.setOrientation(VERTICAL);
                button.setGravity(Gravity.CENTER_HORIZONTAL);
                button.setPadding(dp(10), dp(8), dp(10), dp(4));
                button.setClickable(true);
                ImageView icon = new ImageView(parent.getContext());
                icon.setId(android.R.id.icon);
                button.addView(icon, new LayoutParams(dp(48), dp(48)));
                TextView title = new TextView(parent.getContext());
                title.setId(android.R.id.title);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                title.setTextColor(Color.parseColor("#555555"));
                button.addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(button) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                IPluginModule plugin = plugins.get(position);
                ((ImageView) holder.itemView.findViewById(android.R.id.icon)).setImageDrawable(plugin.obtainDrawable(holder.itemView.getContext()));
                ((TextView) holder.itemView.findViewById(android.R.id.title)).setText(plugin.obtainTitle(holder.itemView.getContext()));
                holder.itemView.setOnClickListener(v -> {
                    int index = holder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION) {
                        plugins.get(index).onClick(fragment, RongExtension.this, index);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return plugins.size();
            }
        };
        pluginList.setAdapter(pluginAdapter);
        addView(pluginList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshPlugins();
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void sendText() {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        input.setText("");
        Message message = Message.obtain(targetId, conversationType, TextMessage.obtain(text));
        IMCenter.getInstance().sendMessage(message, null, null, null);
    }

    /** Rebuilds the plugin buttons when another extension config has been set since. */
    public void refreshPlugins() {
        DefaultExtensionConfig config = RongExtensionManager.getInstance().getExtensionConfig();
        if (config == shownConfig) {
            return;
        }
        shownConfig = config;
        plugins.clear();
        plugins.addAll(config.getPluginModules(conversationType, targetId));
        pluginAdapter.notifyDataSetChanged();
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /** Starts an activity whose result goes to plugin.onActivityResult with this requestCode (0-255). */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        int index = plugins.indexOf(plugin);
        if (index < 0) {
            throw new IllegalArgumentException("plugin is not in this panel");
        }
        // This stub keeps only the low 8 bits of requestCode, so 300 reaches the plugin as 44. The
        // kit's panel instead throws IllegalArgumentException for a requestCode of 256 or more.
        fragment.startActivityForResult(intent, ((index + 1) << 8) + (requestCode & 0xff));
    }

    /** Hands an activity result to the plugin that asked for it; false when none did. */
    public boolean onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index < 0 || index >= plugins.size()) {
            return false;
        }
        plugins.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        return true;
    }
}
