/*
 * Adds injection methods for the email sign-up, sign-in and promo code screens on top of the two
 * Facebook ones it inherits. DaggerOnboardingComponent implements all nine, and each one hands the
 * instance to the members injector built for that screen type.
 */
package com.belvevia.v2.onboarding.di;

import com.belvevia.v2.onboarding.view.PromoCodeActivity;
import com.belvevia.v2.onboarding.view.PromoCodeFragment;
import com.belvevia.v2.onboarding.view.PromoCodeInfoFragment;
import com.belvevia.v2.onboarding.view.login.LoginActivity;
import com.belvevia.v2.onboarding.view.login.LoginFragment;
import com.belvevia.v2.onboarding.view.registration.RegistrationActivity;
import com.belvevia.v2.onboarding.view.registration.RegistrationFragment;

/**
 * The onboarding screens: sign-up (with an email or a Facebook account), sign-in and the promo
 * code screens.
 */
public interface OnboardingComponent extends FacebookRegistrationComponent {

    void inject(RegistrationActivity instance);

    void inject(RegistrationFragment instance);

    void inject(LoginActivity instance);

    void inject(LoginFragment instance);

    void inject(PromoCodeActivity instance);

    void inject(PromoCodeFragment instance);

    void inject(PromoCodeInfoFragment instance);
}
