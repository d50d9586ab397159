/*
 * Declares the injection entry points for the home activity and its four tab fragments. A
 * component implementation supplies the five named methods, and the inject overloads only route by
 * parameter type, so every screen can call inject(this).
 */
package com.belvevia.v2.chat.di;

import com.belvevia.v2.home.ui.AppointmentsFragment;
import com.belvevia.v2.home.ui.HomeActivity;
import com.belvevia.v2.home.ui.HomeFragment;
import com.belvevia.v2.home.ui.NotificationsFragment;
import com.belvevia.v2.home.ui.ProfileFragment;

/**
 * The v2 home screen and its tabs. DaggerHomeComponent implements the named inject methods; the
 * screens call inject, which forwards to them.
 */
public interface ScreenComponent {

    void injectHomeActivity(HomeActivity activity);

    void injectHomeFragment(HomeFragment fragment);

    void injectAppointmentsFragment(AppointmentsFragment fragment);

    /**
     * Receives a NotificationsFragment; the inject overload for that type forwards here.
     */
    void injectProfileView(NotificationsFragment fragment);

    void injectProfileFragment(ProfileFragment fragment);

    /**
     * The overload is chosen at compile time from the argument's static type.
     */
    default void inject(HomeActivity activity) {
        injectHomeActivity(activity);
    }

    default void inject(HomeFragment fragment) {
        injectHomeFragment(fragment);
    }

    default void inject(AppointmentsFragment fragment) {
        injectAppointmentsFragment(fragment);
    }

    default void inject(NotificationsFragment fragment) {
        injectProfileView(fragment);
    }

    default void inject(ProfileFragment fragment) {
        injectProfileFragment(fragment);
    }
}
