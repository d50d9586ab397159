/*
 * Differs from BaseActivity only by returning false from hasBaseLayout, so its subclasses set
 * their layout themselves.
 */
package com.belvevia.activity;

/**
 * Base of the legacy dialog-style and routing screens (membership code, phone number, booking
 * confirmation, monitor launcher, v1 registration). They draw no top bar of their own and keep
 * everything else from {@link BaseActivity}.
 */
public class BaseSateManagerActivity extends BaseActivity {

    /**
     * These screens set their own layout, some after requesting a window without a title.
     */
    @Override
    protected boolean hasBaseLayout() {
        return false;
    }
}
