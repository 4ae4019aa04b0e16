/*
 * Presents a layout with a become-VIP button and an unlock button, and routes each one to the
 * ClickListener set through setClickListener after dismissing. No text is filled in from code, so
 * the labels come entirely from the layout. Unlike the other unlock prompts, a tap outside does
 * not close it.
 */
package com.belbedor.txgy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbedor.txgy.R;

public class UnlockToVipDialog extends Dialog {
    private Context context;
    private ClickListener clickListener;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public UnlockToVipDialog(Context context) {
        super(context, R.style.custom_dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unlock_to_vip);
        final TextView tvOpenVip = findViewById(R.id.tv_open_vip);
        final TextView tvUnblockChat = findViewById(R.id.tv_unblock_chat);
        final ImageView ivClose = findViewById(R.id.iv_close);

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


        // With false, a touch outside the window is ignored; the dialog can still be cancelled
        // with the back key unless setCancelable(false) is called elsewhere.
        setCanceledOnTouchOutside(false);
    }

    public interface ClickListener {
        void tobeVIP();

        void toPay();
    }
}
