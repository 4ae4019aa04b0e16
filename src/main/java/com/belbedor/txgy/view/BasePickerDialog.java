/*
 * Supplies the dialog shell for a pickerview picker. When the picker calls onCreate, the picker's
 * own view is inserted into an inflated layout holding a title and cancel and confirm buttons, and
 * the result is placed in a full-width Dialog pinned to the bottom. showDialog must come after
 * onCreate, because the dialog exists only from then on. Both buttons go through onClick, which
 * ignores taps while the picker cannot be selected and consults the optional choose listener.
 */
package com.belbedor.txgy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbedor.txgy.R;

import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.dialog.OnPickerChooseListener;
import org.jaaksi.pickerview.picker.BasePicker;

public class BasePickerDialog implements IPickerDialog, View.OnClickListener {
    /**
     * 全局设置默认dialog是否可以触摸关闭，适用于全局<br/> 建议在{@link android.app.Application#onCreate()}里面设置
     */
    public static boolean sDefaultCanceledOnTouchOutside = true;
    /**
     * Protected with no setter here, so only subclasses or same-package code assign it; when it is
     * null, confirm always goes through and cancel notifies no one.
     */
    protected OnPickerChooseListener mOnPickerChooseListener;
    private String title;
    private Dialog dialog;
    private BasePicker picker;
    private TextView mBtnCancel;
    private TextView mBtnConfirm;
    private TextView tv_title;

    public Dialog getDialog() {
        return dialog;
    }

    public BasePickerDialog(String title) {
        this.title = title;
    }

    @Override
    public void onCreate(BasePicker picker) {
        this.picker = picker;
        // The context is taken from the picker's view, so the dialog layout and the Dialog are
        // built on the same context as the picker.
        LinearLayout pickerView = picker.view();
        Context context = pickerView.getContext();

        LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_base_picker, null);
        mBtnCancel = dialogLayout.findViewById(R.id.tv_cancel);
        mBtnConfirm = dialogLayout.findViewById(R.id.tv_sure);
        tv_title = dialogLayout.findViewById(R.id.tv_title);
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        tv_title.setText(title);
        // 将picker视图添加到dialog布局
        dialogLayout.addView(pickerView, 1);

        // The anonymous subclass reads the outer dialog field in its own onCreate; this works
        // because Dialog.onCreate runs on first show, after the field has been assigned.
        dialog = new Dialog(context, R.style.dialog_pickerview) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(R.style.picker_dialog_anim);
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.BOTTOM);
                }
            }
        };
        // The static default is read once, here, so changing it later affects only dialogs created
        // afterwards.
        dialog.setCanceledOnTouchOutside(sDefaultCanceledOnTouchOutside);
        dialog.setContentView(dialogLayout);
    }


    /**
     * 显示dialog
     */
    @Override
    public void showDialog() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // While canSelected is false, neither button does anything: no dismiss, no picker confirm
        // and no listener call.
        if (!picker.canSelected()) {
            return;
        }
        if (v == getBtnConfirm()) {
            // A null listener counts as approval; a listener whose onConfirm returns false keeps
            // the dialog open and skips picker.onConfirm.
            if (mOnPickerChooseListener == null || mOnPickerChooseListener.onConfirm()) {
                dialog.dismiss();
                picker.onConfirm();
            }
        } else if (v == getBtnCancel()) {
            // Cancel goes through the overridable onCancel first, so a subclass can change what
            // closing does, and the listener is told afterwards.
            onCancel();
            if (mOnPickerChooseListener != null)
                mOnPickerChooseListener.onCancel();
        }
    }

    /**
     * 获取取消按钮
     */
    public View getBtnCancel() {
        return mBtnCancel;
    }

    /**
     * 获取确定按钮
     */
    public View getBtnConfirm() {
        return mBtnConfirm;
    }

    /**
     * 点击取消按钮
     */
    public void onCancel() {
        // Can also be called directly to close the dialog; that path does not notify the choose
        // listener.
        dialog.dismiss();
    }

}
