// Stand-in for jaaksi pickerview's OptionDataSet: one option of an OptionPicker column, with its
// label, its value and the options of the next column that belong to it (null or empty if none).
package org.jaaksi.pickerview.dataset;

import java.util.List;

public interface OptionDataSet {
    /** The text shown in the column. */
    CharSequence getCharSequence();

    /** The value handed back on confirm and matched by setSelectedWithValues. */
    String getValue();

    List<? extends OptionDataSet> getSubs();
}
