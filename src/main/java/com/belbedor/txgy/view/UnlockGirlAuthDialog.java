/*
 * Prompts the user to unlock private chat by completing authentication or by becoming VIP, and
 * hands both actions to a caller-supplied ClickListener. The listener must be registered before
 * the first button tap. onCreate inflates the layout, wires the close icon to a plain dismiss, and
 * wires each action button to dismiss followed by the matching callback. Tapping outside the
 * dialog cancels it.
 */
package com.belbedor.txgy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbedor.txgy.R;

/**
 * 解锁私聊 -- 女性认证弹窗
 * Dialog that offers either identity authentication or becoming VIP to unlock private chat;
 * the listener performs both actions.
 */
public class UnlockGirlAuthDialog extends Dialog{

    private Context context;
    private ClickListener clickListener;

    public UnlockGirlAuthDialog(Context context) {
        super(context, R.style.custom_dialog_style);
        this.context = context;
    }


    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unlock_girl_auth);
        final TextView tvAuth = findViewById(R.id.tv_auth);
        final TextView tvToBeVip = findViewById(R.id.tv_tobe_vip);
        final ImageView ivClose = findViewById(R.id.iv_close);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closing when auth() runs, so
                // whatever the callback opens is not left beneath this dialog.
                dismiss();
                clickListener.auth();
            }
        });

        tvToBeVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                clickListener.tobeVIP();
            }
        });


        setCanceledOnTouchOutside(true);
    }

    public interface ClickListener {
        void auth();

        void tobeVIP();
    }
}
