// Stand-in for jaaksi pickerview's BasePicker: the row of PickerView columns that a picker shows in
// its IPickerDialog. Each column is handed to the Interceptor, with its layout params, before it is
// added.
package org.jaaksi.pickerview.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePicker {
    /** Background of every picker created afterwards. */
    public static int sDefaultPickerBackgroundColor = Color.WHITE;

    public interface Interceptor {
        void intercept(PickerView pickerView, LinearLayout.LayoutParams params);
    }

    protected final Context mContext;
    protected final LinearLayout mPickerContainer;
    protected final List<PickerView> mPickerViews = new ArrayList<>();
    private final Interceptor mInterceptor;
    private IPickerDialog mPickerDialog;

    protected BasePicker(Context context, Interceptor interceptor) {
        mContext = context;
        mInterceptor = interceptor;
        mPickerContainer = new LinearLayout(context);
        mPickerContainer.setOrientation(LinearLayout.HORIZONTAL);
        mPickerContainer.setBackgroundColor(sDefaultPickerBackgroundColor);
        mPickerContainer.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Adds one more column, sharing the width equally with the others. */
    protected PickerView createPickerView() {
        PickerView pickerView = new PickerView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        if (mInterceptor != null) {
            mInterceptor.intercept(pickerView, params);
        }
        mPickerContainer.addView(pickerView, params);
        mPickerViews.add(pickerView);
        return pickerView;
    }

    /** Hands the built picker to its dialog. */
    protected void attachDialog(IPickerDialog dialog) {
        mPickerDialog = dialog;
        if (dialog != null) {
            dialog.onCreate(this);
        }
    }

    /** The columns, to be placed in the dialog. */
    public LinearLayout view() {
        return mPickerContainer;
    }

    /** False while a column is still moving. */
    public boolean canSelected() {
        for (PickerView pickerView : mPickerViews) {
            if (pickerView.isScrolling()) {
                return false;
            }
        }
        return true;
    }

    /** Reports the selected values to the picker's listener. */
    public abstract void onConfirm();

    public void show() {
        mPickerDialog.showDialog();
    }
}
