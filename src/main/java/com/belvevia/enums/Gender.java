/*
 * Two genders, with conversions to and from list positions and lowercase strings. parse is lenient
 * and falls back to MALE, while isValid lets callers check a string before parsing it.
 */
package com.belvevia.enums;

import android.text.TextUtils;

import com.belvevia.utils.LocaleUtils;

public enum Gender {
    MALE,
    FEMALE;

    @Override
    public String toString() {
        // Lowercases with the app locale, so MALE gives "male"; getKey yields the same text
        // without depending on locale.
        return super.toString().toLowerCase(LocaleUtils.getAppLocale());
    }

    public static Gender fromIndex(int position) {

        switch (position) {
            case 0:
                return MALE;
            case 1:
                return FEMALE;
            default:
                throw new IllegalArgumentException("Unknown index = " + position);
        }
    }

    public static Gender parse(String gender) {
        // Null, empty, or any text other than "female" in any case yields MALE.
        return !TextUtils.isEmpty(gender) && gender.equalsIgnoreCase("female") ? FEMALE : MALE;
    }

    public static String getKey(Gender gender) {
        // A null argument throws NullPointerException at this switch.
        switch (gender) {
            case MALE:
                return "male";
            case FEMALE:
                return "female";
            default:
                throw new IllegalArgumentException("Unknown index = " + gender);
        }
    }

    public static boolean isValid(String gender) {
        return (!TextUtils.isEmpty(gender) &&
                (gender.equalsIgnoreCase("male") || gender.equalsIgnoreCase("female")));
    }
}
