/*
 * Shows the dialog_take_photo layout as a full-width sheet pinned to the bottom of the screen. The
 * take-photo button dismisses and then calls ClickListenerInterface.takePhoto if one is set;
 * cancel and outside taps only dismiss.
 */
package com.belbedor.txgy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.belbedor.txgy.R;

/**
 * 真人认证拍照说明：底部弹窗，说明要拍一张正脸照，"拍照"回调 takePhoto 打开相机。
 */
public class TakePhotoDialog extends Dialog {

    /**
     * Read when the button is tapped. If it is null, the tap just closes the sheet.
     */
    private ClickListenerInterface clickListenerInterface;

    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public TakePhotoDialog(Context context) {
        super(context, R.style.dialog_pickerview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_take_photo);
        TextView tvTakePhoto = findViewById(R.id.tv_take_photo);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before takePhoto runs, so whatever the callback opens is
                // not covered by it.
                dismiss();
                if (clickListenerInterface != null) {
                    clickListenerInterface.takePhoto();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The window is configured in onCreate, after setContentView, so size, gravity and
        // animation are in place the first time the dialog shows. The null check skips them if
        // there is no window.
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.picker_dialog_anim);
            // MATCH_PARENT width with WRAP_CONTENT height, together with BOTTOM gravity, makes the
            // dialog a bottom sheet. picker_dialog_anim supplies its enter and exit animations.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        setCanceledOnTouchOutside(true);
    }

    public interface ClickListenerInterface {
        void takePhoto();
    }
}
