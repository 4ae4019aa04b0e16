/*
 * Shows a modal prompt with two ways to unlock private chat: becoming VIP, or paying the diamond
 * price held in UserManager's common config. The caller registers a ClickListener and then shows
 * the dialog, and onCreate inflates the layout and wires the buttons. Each action button dismisses
 * the dialog and then calls its listener method. The close icon and taps outside only dismiss.
 */
package com.belbedor.txgy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.UserManager;

public class UnlockDialog extends Dialog {
    private Context context;
    private ClickListener clickListener;

    /**
     * Call this before the first tap, because the action handlers invoke the listener with no null
     * check.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public UnlockDialog(Context context) {
        super(context, R.style.custom_dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unlock);
        final TextView tvOpenVip = findViewById(R.id.tv_open_vip);
        final TextView tvUnblockChat = findViewById(R.id.tv_unblock_chat);
        final ImageView ivClose = findViewById(R.id.iv_close);

        // The price is read when onCreate runs on the first show, so the config must already be
        // loaded, and a reused instance keeps the cost from that moment.
        tvUnblockChat.setText("解锁私聊（消耗" + UserManager.getInstance().getCommonConfigBean().unlock_chat_money + "钻石）");

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvOpenVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                clickListener.tobeVIP();
            }
        });

        tvUnblockChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                clickListener.toPay();
            }
        });


        setCanceledOnTouchOutside(true);
    }

    public interface ClickListener {
        void tobeVIP();

        void toPay();
    }
}
