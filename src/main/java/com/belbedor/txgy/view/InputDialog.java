/*
 * Shows a modal text prompt with a title and two buttons whose labels can be replaced. Confirm
 * hands the trimmed text to the listener set through setClicklistener and refuses empty text with
 * a toast. Cancel calls the listener and then closes the dialog. Outside taps and the back key do
 * not close it, so the buttons are the only way out.
 */
package com.belbedor.txgy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.util.ToastUtils;

public class InputDialog extends Dialog {

    private EditText edInput;
    private ClickListenerInterface clickListenerInterface;
    private TextView tvTitle;
    private String content, left, right, title;
    private Context context;

    public interface ClickListenerInterface {
        void doConfirm(String content);

        void doCancel();
    }

    /**
     * title must not be null, because init compares it before any emptiness check; a null or empty
     * left or right keeps the layout's button text.
     */
    public InputDialog(Context context, String left, String right, String title) {
        super(context, R.style.custom_dialog_style);
        this.content = content;
        this.left = left;
        this.right = right;
        this.title = title;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Must run before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the soft keyboard hidden when the dialog opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.dialog_input);
        edInput = findViewById(R.id.ed_input);
        // The title "昵称" caps input at 10 characters and "微信号" at 20; any other title leaves the
        // length unlimited.
        if (title.equals("昵称")) {
            edInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        } else if (title.equals("微信号")) {
            edInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
        TextView tv_cancel = findViewById(R.id.cancel_tv);
        TextView tv_conform = findViewById(R.id.conform_tv);
        tvTitle = findViewById(R.id.tv_title);

        if (!TextUtils.isEmpty(left)) {
            tv_cancel.setText(left);
        }
        if (!TextUtils.isEmpty(right)) {
            tv_conform.setText(right);
        }
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        tv_cancel.setOnClickListener(new clickListener());
        tv_conform.setOnClickListener(new clickListener());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListenerInterface = clickListener;
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_tv:
                    clickListenerInterface.doCancel();
                    dismiss();
                    break;
                case R.id.conform_tv:
                    // Whitespace-only input trims to empty, so for example "   " triggers the
                    // toast and the dialog stays open.
                    String content = edInput.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.makeText(context, "输入内容不能为空");
                        return;
                    }
                    // Confirm dismisses before calling the listener, while cancel calls the
                    // listener first.
                    dismiss();
                    clickListenerInterface.doConfirm(content);
                    break;
            }
        }
    }
}
