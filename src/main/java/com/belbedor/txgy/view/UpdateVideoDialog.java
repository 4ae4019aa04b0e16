/*
 * Slides up a full-width sheet at the bottom of the screen with four upload choices and a cancel
 * button. The caller registers a ClickListenerInterface and then shows the dialog. Each choice
 * dismisses the sheet first and then invokes the one listener method that matches it, so the
 * listener decides how each upload proceeds. Cancel and taps outside close the sheet without any
 * callback. Styling comes from the dialog_pickerview theme passed to the constructor and from the
 * window settings applied at the end of onCreate.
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
 * 选择视频照片
 * Bottom sheet for choosing what to upload: a video or one of three photo kinds (common, paid,
 * burn after reading).
 */
public class UpdateVideoDialog extends Dialog {

    private Context context;
    private ClickListenerInterface clickListenerInterface;

    public UpdateVideoDialog(Context context) {
        super(context, R.style.dialog_pickerview);
        this.context = context;
    }

    /**
     * Set this before a choice is tapped, because the handlers invoke it without checking for
     * null.
     */
    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_video);

        final TextView tvUploadVideo = findViewById(R.id.tv_upload_video);
        final TextView tvUploadCommonPhoto = findViewById(R.id.tv_upload_common_photo);
        final TextView tvUploadPayPhoto = findViewById(R.id.tv_upload_pay_photo);
        final TextView tvUploadBurnPhoto = findViewById(R.id.tv_upload_burn_photo);
        final TextView tvCancel = findViewById(R.id.tv_cancel);


        tvUploadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                clickListenerInterface.uploadVideo();
            }
        });

        tvUploadCommonPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                clickListenerInterface.uploadCommonPhoto();
            }
        });

        tvUploadPayPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                clickListenerInterface.uploadPayPhoto();
            }
        });

        tvUploadBurnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                clickListenerInterface.uploadBurnPhoto();
            }
        });


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // These window settings are applied after setContentView so they act on the inflated
        // dialog. Width fills the screen, height wraps the four options and cancel, and gravity
        // pins the sheet to the bottom, which gives it its sheet shape; picker_dialog_anim
        // supplies the enter and exit animation.
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.picker_dialog_anim);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }


        setCanceledOnTouchOutside(true);
    }

    public interface ClickListenerInterface {

        //上传视频
        void uploadVideo();

        //上传普通照片
        void uploadCommonPhoto();

        //上传付费照片
        void uploadPayPhoto();

        //上传阅后即焚照片
        void uploadBurnPhoto();
    }
}
