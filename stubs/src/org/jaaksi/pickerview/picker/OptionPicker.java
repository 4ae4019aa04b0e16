// Stand-in for jaaksi pickerview's OptionPicker: 1 or more linked columns of OptionDataSet (the
// options of each column are the subs of the option selected in the column before it).
package org.jaaksi.pickerview.picker;

import android.content.Context;

import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionPicker extends BasePicker {

    public interface OnOptionSelectListener {
        void onOptionSelect(OptionPicker picker, int[] selectedPosition, OptionDataSet[] selectedOptions);
    }

    private final int mHierarchy;
    private final OnOptionSelectListener mOnOptionSelectListener;
    /** The options each column shows now. */
    private final List<List<? extends OptionDataSet>> mColumnOptions = new ArrayList<>();

    private OptionPicker(Context context, int hierarchy, OnOptionSelectListener listener, Interceptor interceptor) {
        super(context, interceptor);
        mHierarchy = hierarchy;
        mOnOptionSelectListener = listener;
        for (int i = 0; i < hierarchy; i++) {
            final int level = i;
            mColumnOptions.add(Collections.<OptionDataSet>emptyList());
            createPickerView().setOnSelectedListener(new PickerView.OnSelectedListener() {
                @Override
                public void onSelected(PickerView pickerView, int position) {
                    fillColumnsFrom(level + 1);
                }
            });
        }
    }

    /** The options of the first column; the next columns follow from their subs. */
    public void setData(List<? extends OptionDataSet> options) {
        fillColumn(0, options);
        fillColumnsFrom(1);
    }

    /** Selects, column by column, the option whose getValue() equals the given value. */
    public void setSelectedWithValues(String... values) {
        for (int level = 0; level < mHierarchy && level < values.length; level++) {
            List<? extends OptionDataSet> options = mColumnOptions.get(level);
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).getValue() != null && options.get(i).getValue().equals(values[level])) {
                    mPickerViews.get(level).setSelectedPosition(i);
                    fillColumnsFrom(level + 1);
                    break;
                }
            }
        }
    }

    private void fillColumnsFrom(int level) {
        for (int l = level; l < mHierarchy; l++) {
            OptionDataSet parent = selectedOption(l - 1);
            List<? extends OptionDataSet> subs = parent == null ? null : parent.getSubs();
            fillColumn(l, subs);
        }
    }

    private void fillColumn(int level, List<? extends OptionDataSet> options) {
        if (options == null) {
            options = Collections.<OptionDataSet>emptyList();
        }
        mColumnOptions.set(level, options);
        List<CharSequence> labels = new ArrayList<>();
        for (OptionDataSet option : options) {
            labels.add(option.getCharSequence());
        }
        mPickerViews.get(level).setItems(labels, 0);
    }

    private OptionDataSet selectedOption(int level) {
        List<? extends OptionDataSet> options = mColumnOptions.get(level);
        int position = mPickerViews.get(level).getSelectedPosition();
        return position >= 0 && position < options.size() ? options.get(position) : null;
    }

    @Override
    public void onConfirm() {
        int[] positions = new int[mHierarchy];
        OptionDataSet[] selected = new OptionDataSet[mHierarchy];
        for (int level = 0; level < mHierarchy; level++) {
            positions[level] = mPickerViews.get(level).getSelectedPosition();
            selected[level] = selectedOption(level);
        }
        if (mOnOptionSelectListener != null) {
            mOnOptionSelectListener.onOptionSelect(this, positions, selected);
        }
    }

    public static class Builder {
        private final Context mContext;
        private final int mHierarchy;
        private final OnOptionSelectListener mOnOptionSelectListener;
        private Interceptor mInterceptor;
        private IPickerDialog mPickerDialog;

        public Builder(Context context, int hierarchy, OnOptionSelectListener listener) {
            mContext = context;
            mHierarchy = hierarchy;
            mOnOptionSelectListener = listener;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            mInterceptor = interceptor;
            return this;
        }

        public Builder dialog(IPickerDialog pickerDialog) {
            mPickerDialog = pickerDialog;
            return this;
        }

        public OptionPicker create() {
            OptionPicker picker = new OptionPicker(mContext, mHierarchy, mOnOptionSelectListener, mInterceptor);
            picker.attachDialog(mPickerDialog);
            return picker;
        }
    }
}
