/*
 * Shows the dialog_real_person_auth layout with an action button and a cancel button. The action
 * dismisses the dialog and then calls ClickListener.toAuth if a listener is set; cancel and
 * outside taps only dismiss.
 */
package com.belbedor.txgy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belbedor.txgy.R;

/**
 * 真人认证提示弹窗：告诉用户需先通过真人认证，"去认证"回调 toAuth。
 */
public class RealPersonAuthDialog extends Dialog {

    /**
     * Read at click time, so it can be set before or after the dialog is shown. If it is null, the
     * button only closes the dialog.
     */
    private ClickListener clickListener;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public RealPersonAuthDialog(Context context) {
        super(context, R.style.custom_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_real_person_auth);
        TextView tvToAuth = findViewById(R.id.tv_to_auth);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvToAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback lets the callback open another screen or dialog
                // without this one left on top.
                dismiss();
                if (clickListener != null) {
                    clickListener.toAuth();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // An outside tap closes the dialog without calling toAuth.
        setCanceledOnTouchOutside(true);
    }

    public interface ClickListener {
        void toAuth();
    }
}
