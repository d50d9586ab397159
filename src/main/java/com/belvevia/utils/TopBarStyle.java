/*
 * Fixed set of top-bar looks. Each constant binds four Android resource ids in constructor order:
 * background colour, text colour, navigation icon drawable and title string. A screen picks a
 * constant and reads the ids through the getters; the enum resolves none of them itself.
 */
package com.belvevia.utils;

import rw.babyl.R;

public enum TopBarStyle {
    /**
     * The onboarding styles share a white background, purple text and a purple back arrow; only
     * the title differs.
     */
    CREATE_ACCOUNT(R.color.white, R.color.purple_top_bar, R.drawable.ic_back_arrow_purple,
            R.string.onboarding_create_your_account_title),

    SIGNIN(R.color.white, R.color.purple_top_bar, R.drawable.ic_back_arrow_purple,
            R.string.onboarding_sign_in_title),

    RESET_PASSWORD(R.color.white, R.color.purple_top_bar, R.drawable.ic_back_arrow_purple,
            R.string.onboarding_reset_password_title),

    /**
     * SETTINGS uses the orange cross icon, while the settings styles after it use the orange back
     * button.
     */
    SETTINGS(R.color.white, R.color.orange_bright, R.drawable.selector_orange_cross_button,
            R.string.settings_title),

    INSURANCE(R.color.white, R.color.orange_bright, R.drawable.selector_orange_back_button,
            R.string.settings_membership_insurance_details),

    AboutApp(R.color.white, R.color.orange_bright, R.drawable.selector_orange_back_button,
            R.string.settings_app_info),

    MEMBERSHIP_CODE(R.color.white, R.color.orange_bright, R.drawable.selector_orange_back_button,
            R.string.settings_membership_membership_type),

    MEMBERSIHP_SCREEN(R.color.white, R.color.orange_bright, R.drawable.selector_orange_back_button,
            R.string.settings_membership),

    /**
     * PRESCRIPTION_SCREEN and PRESCRIPTION_DELIVERY_SCREEN hold identical values, so either one
     * produces the same bar.
     */
    PRESCRIPTION_SCREEN(R.color.white, R.color.orange_bright, R.drawable.selector_orange_back_button,
            R.string.consultation_delivery_title),

    ADRESS_SCREEN(R.color.white, R.color.orange_bright, R.drawable.selector_orange_back_button,
            R.string.payment_deliveryaddress_confirm_address_title),

    PRESCRIPTION_DELIVERY_SCREEN(R.color.white, R.color.orange_bright, R.drawable.selector_orange_back_button,
            R.string.consultation_delivery_title),

    CONFIRM_DELIVERY_SCREEN(R.color.white, R.color.orange_bright, R.drawable.selector_orange_back_button,
            R.string.consultation_medication_delivery_title),

    /**
     * This style and GP_BIO use blue text with the crosss drawable instead of a back arrow.
     */
    CANCEL_APPOINTMENT_SCREEN(R.color.white, R.color.blue, R.drawable.crosss,
            R.string.consultation_appointment_title),

    RATING_SCREEN(R.color.white, R.color.purple_top_bar, R.drawable.ic_back_arrow_purple,
            R.string.consultation_rate_experience_title),

    GP_BIO(R.color.white, R.color.blue, R.drawable.crosss,
            R.string.consultation_clinician_details_title),

    /**
     * Pairs orange text with the purple back arrow, unlike the other orange styles.
     */
    LANGUAGE_SCREEN(R.color.white, R.color.orange_bright, R.drawable.ic_back_arrow_purple,
            R.string.settings_language);

    /**
     * All four fields hold resource ids, not colour or string values, and are set only in the
     * constructor.
     */
    private int backgroundColor;

    private int textColor;

    private int iconRes;

    private int titleRes;

    TopBarStyle(final int backgroundColor, final int textColor, final int iconRes, final int titleRes) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

}
