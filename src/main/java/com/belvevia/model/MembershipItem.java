/*
 * Pairs a type string with a string resource id for its title and a drawable resource id for its
 * icon, all set once in the constructor.
 */
package com.belvevia.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public class MembershipItem {

    private String type;
    private int titleRes;
    private int iconRes;

    /**
     * The annotations let lint flag ints that are not string or drawable resources. Nothing is
     * checked at run time.
     */
    public MembershipItem(String type, @StringRes int titleRes, @DrawableRes int iconRes) {
        this.type = type;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public String getType() {
        return type;
    }

    @StringRes
    public int getTitleRes() {
        return titleRes;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }
}
