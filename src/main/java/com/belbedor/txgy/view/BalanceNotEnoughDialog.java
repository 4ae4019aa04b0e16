/*
 * Shows a full-width sheet pinned to the bottom of the screen, telling the user the balance is too
 * low. Its one button closes the sheet and then asks the registered listener to recharge. The
 * listener is read only at click time, so it may be set before or after the dialog is shown.
 */
package com.belbedor.txgy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belbedor.txgy.R;

public class BalanceNotEnoughDialog extends Dialog {
    private Context context;
    /**
     * Null until setClickListenerInterface is called; the click handler checks for null, so
     * without a listener a tap only closes the sheet.
     */
    private ClickListener clickListenerInterface;

    public void setClickListenerInterface(ClickListener clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public BalanceNotEnoughDialog(@NonNull Context context) {
        super(context, R.style.dialog_pickerview);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_balance_not_enough);
        TextView tvSend = findViewById(R.id.tv_send_gift);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before recharge is called, so the listener runs with the
                // dialog already closing.
                dismiss();
                if (clickListenerInterface != null){
                    clickListenerInterface.recharge();
                }
            }
        });
        // getWindow can return null, hence the guard; the window matches the parent's width, wraps
        // its content's height and sits at the bottom, using the picker animation style.
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.picker_dialog_anim);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        setCanceledOnTouchOutside(true);
    }
    public interface ClickListener {
        void recharge();
    }
}
