// Stand-in for jaaksi pickerview's OnPickerChooseListener: hears the dialog's confirm and cancel;
// returning false from onConfirm keeps the dialog open.
package org.jaaksi.pickerview.dialog;

public interface OnPickerChooseListener {
    boolean onConfirm();

    void onCancel();
}
