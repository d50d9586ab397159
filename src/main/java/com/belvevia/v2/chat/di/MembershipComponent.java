/*
 * Declares the one injection point an implementing component must offer, for MembershipActivity.
 */
package com.belvevia.v2.chat.di;

import com.belvevia.v2.profileEdit.ui.MembershipActivity;

/**
 * The membership screen.
 */
public interface MembershipComponent {

    void inject(MembershipActivity instance);
}
