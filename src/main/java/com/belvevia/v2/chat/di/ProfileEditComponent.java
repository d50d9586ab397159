/*
 * Declares three injection points, one each for the profile edit activity, its form fragment and
 * its photo source dialog; DaggerProfileEditComponent implements all three.
 */
package com.belvevia.v2.chat.di;

import com.belvevia.v2.profileEdit.ui.ProfileEditActivity;
import com.belvevia.v2.profileEdit.ui.ProfileEditFragment;
import com.belvevia.v2.profileEdit.ui.ProfileImageSourceDialogFragment;

/**
 * The profile edit screen, its form and its photo source dialog.
 */
public interface ProfileEditComponent {

    void inject(ProfileEditActivity instance);

    void inject(ProfileEditFragment instance);

    void inject(ProfileImageSourceDialogFragment instance);
}
