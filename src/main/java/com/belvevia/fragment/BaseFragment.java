package com.belvevia.fragment;

/**
 * Base of the legacy content fragments (shop, payments, monitor, settings pages). They draw the
 * shared top bar, show network errors and route back presses through {@link TopBarFragment}.
 */
public class BaseFragment extends TopBarFragment {
}
