/*
 * Offers two ways to perform the unlock priced by unlock_weixin_money in UserManager's common
 * config: becoming VIP or paying that many diamonds. The caller sets a ClickListener and then
 * shows the dialog. Each action button dismisses and then calls tobeVIP() or toPay(), while the
 * close icon and outside taps just cancel.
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

public class UnlockWeChatDialog extends Dialog {
    private Context context;
    private ClickListener clickListener;

    public UnlockWeChatDialog(Context context) {
        super(context, R.style.custom_dialog_style);
        this.context = context;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wechat_unlock);
        final TextView tvOpenVip = findViewById(R.id.tv_open_vip);
        final TextView tvUnblockChat = findViewById(R.id.tv_unblock_chat);
        final ImageView ivClose = findViewById(R.id.iv_close);

        // getCommonConfigBean() is dereferenced directly, so the config must be loaded in
        // UserManager before the dialog is first shown; the price is captured once, when onCreate
        // runs.
        tvUnblockChat.setText("解锁微信（消耗" + UserManager.getInstance().getCommonConfigBean().unlock_weixin_money + "钻石）");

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
