/*
 * Declares the two injection points for the Facebook sign-up screens; OnboardingComponent extends
 * it, so one onboarding component serves both.
 */
package com.belvevia.v2.onboarding.di;

import com.belvevia.v2.onboarding.view.facebook.FacebookRegistrationActivity;
import com.belvevia.v2.onboarding.view.facebook.FacebookRegistrationFragment;

/**
 * Sign-up with a Facebook account: the screen and its form.
 */
public interface FacebookRegistrationComponent {

    void inject(FacebookRegistrationActivity instance);

    void inject(FacebookRegistrationFragment instance);
}
