/*
 * Declares the two injection points of this component: the reset password activity and its
 * fragment.
 */
package com.belvevia.v2.onboarding.di;

import com.belvevia.v2.onboarding.view.resetpassword.ResetPasswordActivity;
import com.belvevia.v2.onboarding.view.resetpassword.ResetPasswordFragment;

/**
 * The reset password screen and its form.
 */
public interface ResetPasswordComponent {

    void inject(ResetPasswordActivity instance);

    void inject(ResetPasswordFragment instance);
}
