/*
 * Describes five membership settings entries, each with a string key, a title string resource and
 * an icon drawable resource. toMembershipItem copies those three values into a new MembershipItem,
 * after checking that the constant is one of the listed five.
 */
package com.belvevia.enums;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.belvevia.model.MembershipItem;

import rw.babyl.R;

public enum MembershipSettingType {

    MEMBERSHIP_TYPE("MembershipType",
            R.string.settings_membership_membership_type,
            R.drawable.ic_membershiptype),

    BILLING_HISTORY("BillingHistory",
            R.string.settings_membership_billing_history,
            R.drawable.ic_billinghistory),

    PAYMENT_DETAILS("PaymentDetails",
            R.string.settings_membership_payment_details,
            R.drawable.ic_payment_details),

    INSURANCE_DETAILS("InsuranceDetails",
            R.string.settings_membership_insurance_details,
            R.drawable.ic_insurance_details),

    DOWNGRADE_MEMBERSHIP("DowngradeMembership",
            R.string.settings_membership_downgrade_membership,
            R.drawable.ic_downgrade);

    /**
     * Differs from Enum.name(): BILLING_HISTORY.getName() returns "BillingHistory" while name()
     * returns "BILLING_HISTORY".
     */
    private String name;

    @StringRes
    private int titleRes;

    @DrawableRes
    private int iconRes;

    MembershipSettingType(String name,
                          @StringRes int titleRes,
                          @DrawableRes int iconRes) {
        this.name = name;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    @StringRes
    public int getTitleRes() {
        return titleRes;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    public static MembershipItem toMembershipItem(MembershipSettingType membershipSettingType) {
        // A null argument throws NullPointerException here. Every current constant is listed, so a
        // constant added but not listed falls through to the exception below.
        switch (membershipSettingType) {
            case MEMBERSHIP_TYPE:
            case BILLING_HISTORY:
            case PAYMENT_DETAILS:
            case INSURANCE_DETAILS:
            case DOWNGRADE_MEMBERSHIP:
                // Arguments go in the order key, title resource, icon resource.
                return new MembershipItem(membershipSettingType.getName(),
                        membershipSettingType.getTitleRes(),
                        membershipSettingType.getIconRes());
        }

        throw new IllegalArgumentException("Unsupported setting type");
    }
}
