// Stand-in for jaaksi pickerview's IPickerDialog: the dialog a picker shows itself in. onCreate gets
// the picker once it is built (its view() is ready to be added); showDialog shows it.
package org.jaaksi.pickerview.dialog;

import org.jaaksi.pickerview.picker.BasePicker;

public interface IPickerDialog {
    void onCreate(BasePicker picker);

    void showDialog();
}
