/*
 * Builds a dialog from the dialog_loading layout with an optional message line under the spinner.
 * Builder collects the message, its visibility and the cancel options. create() inflates the
 * layout, applies those options and shows the dialog before returning it, so callers keep the
 * instance only to dismiss it later.
 */
package com.belbedor.txgy.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belbedor.txgy.R;

/**
 * 加载中弹窗：一个转圈的进度条，下面可选一行提示文字。
 * 由 Builder 构建；create() 构建后立即显示（BaseObserver 只 create，之后 dismiss）。
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private String message;
        /**
         * Defaults show the message and block both the back key and outside taps, so the dialog
         * stays until code dismisses it.
         */
        private boolean isShowMessage = true;
        private boolean isCancelable = false;
        private boolean isCancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 提示文字，只在 setShowMessage(true) 时显示
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setShowMessage(boolean isShowMessage) {
            this.isShowMessage = isShowMessage;
            return this;
        }

        /**
         * 是否可以按返回键取消
         */
        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        /**
         * 是否可以点击外部取消
         */
        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }

        public LoadingDialog create() {
            // Inflated with a null root, so the layout root's own layout params are not applied
            // and the dialog theme governs the window.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            LoadingDialog loadingDialog = new LoadingDialog(context, R.style.custom_dialog_style);
            TextView tvMessage = view.findViewById(R.id.tv_loading_message);
            if (isShowMessage) {
                // If the message is shown but was never set, setText(null) leaves an empty line
                // that still takes space.
                tvMessage.setText(message);
            } else {
                tvMessage.setVisibility(View.GONE);
            }
            loadingDialog.setContentView(view);
            loadingDialog.setCancelable(isCancelable);
            loadingDialog.setCanceledOnTouchOutside(isCancelOutside);
            // create() itself calls show(), so it must run where the context can display a window.
            loadingDialog.show();
            return loadingDialog;
        }
    }
}
