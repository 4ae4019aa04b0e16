/*
 * Shows the VIP tips layout with a single action. The to-VIP button dismisses the dialog and then
 * calls toVip() on the ClickListenerInterface set beforehand. The close icon and taps outside
 * dismiss without any callback. The dialog keeps no other state and takes no text from code, so
 * everything it displays comes from the layout.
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
 * Vip提示弹窗
 */
public class VipTipsDialog extends Dialog {

    private ClickListenerInterface clickListenerInterface;

    /**
     * Register the listener before the first tap, since the button handler calls toVip() with no
     * null check.
     */
    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }


    public VipTipsDialog(Context context) {
        super(context, R.style.custom_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tobe_vip_tips);
        final TextView tvToVip = findViewById(R.id.tv_to_vip);
        final ImageView ivClose = findViewById(R.id.iv_close);
        tvToVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                clickListenerInterface.toVip();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
    }

    public interface ClickListenerInterface {
        void toVip();
    }
}
