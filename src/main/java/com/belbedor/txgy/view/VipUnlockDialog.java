/*
 * Shows a caller-provided message in an unlock prompt and turns the whole info area into a pay
 * button. The tips text is passed to the constructor and applied only in onCreate, so it is fixed
 * for this instance. Tapping cl_info dismisses the dialog and then calls toPay() on the listener
 * set through setClickListener. The close icon and taps outside only dismiss.
 */
package com.belbedor.txgy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbedor.txgy.R;

public class VipUnlockDialog extends Dialog {

    private Context context;
    private ClickListener clickListener;
    private String tipsInfo;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public VipUnlockDialog(Context context,String tipsInfo) {
        super(context, R.style.custom_dialog_style);
        this.context = context;
        this.tipsInfo = tipsInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_unlock);
        final RelativeLayout clInfo = findViewById(R.id.cl_info);
        final TextView tvTips = findViewById(R.id.tv_tips);
        final ImageView ivClose = findViewById(R.id.iv_close);

        tvTips.setText(tipsInfo);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The click target is the RelativeLayout cl_info rather than a single button, so a tap
        // anywhere in that area starts payment.
        clInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                clickListener.toPay();
            }
        });


        setCanceledOnTouchOutside(true);
    }


    public interface ClickListener {
        void toPay();
    }
}
