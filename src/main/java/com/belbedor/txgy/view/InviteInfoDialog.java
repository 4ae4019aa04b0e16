/*
 * Shows a dialog with a given message and a single button that only closes it; tapping outside
 * also closes it.
 */
package com.belbedor.txgy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belbedor.txgy.R;

public class InviteInfoDialog extends Dialog {

    private String info;

    public InviteInfoDialog(Context context, String info) {
        super(context, R.style.custom_dialog_style);
        // Shown as is in the tips text when the dialog is created.
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_info);
        TextView tv_tips = findViewById(R.id.tv_tips);
        tv_tips.setText(info);
        TextView tv_to_vip = findViewById(R.id.tv_to_vip);
        tv_to_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
    }
}
