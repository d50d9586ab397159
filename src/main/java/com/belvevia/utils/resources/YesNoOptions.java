/*
 * Shared two-entry array holding the localized no label at index 0 and the yes label at index 1,
 * resolved once when the interface is initialized.
 */
package com.belvevia.utils.resources;

import rw.babyl.R;

public interface YesNoOptions {

    public static String[] options =  new String[]{
        AppStrings.getString3(R.string.mm_input_no),
        AppStrings.getString3(R.string.mm_input_yes)};
}
