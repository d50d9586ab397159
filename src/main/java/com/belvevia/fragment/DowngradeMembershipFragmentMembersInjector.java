/*
 * Dagger members injector for DowngradeMembershipFragment. Each injection first applies the
 * TopBarFragment injector to the instance and then assigns the fragment's intentFactory field from
 * the provider. The fields are filled in that order, inherited ones before the fragment's own.
 */
package com.belvevia.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.belvevia.v2.util.IntentFactory;

@SuppressWarnings("unchecked")
public final class DowngradeMembershipFragmentMembersInjector implements MembersInjector<DowngradeMembershipFragment> {
	private final MembersInjector<TopBarFragment> fragmentInjector;
	private final Provider<IntentFactory> utilProvider;

	public DowngradeMembershipFragmentMembersInjector(MembersInjector<TopBarFragment> fragmentInjector,
			Provider<IntentFactory> utilProvider) {
		// These checks depend on Java assertions being enabled; otherwise a null injector or
		// provider is stored as-is.
		assert fragmentInjector != null;
		this.fragmentInjector = fragmentInjector;
		assert utilProvider != null;
		this.utilProvider = utilProvider;
	}

	@Override
	public void injectMembers(DowngradeMembershipFragment instance) {
		injectFragment(instance);

	}

	/**
	 * Rejecting a null instance up front means neither injector runs on it.
	 */
	public void injectFragment(DowngradeMembershipFragment instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			fragmentInjector.injectMembers(instance);
			// get() is called once per injection, so each fragment receives whatever the provider
			// returns at that moment.
			instance.intentFactory = utilProvider.get();
		}
	}

	public static MembersInjector<DowngradeMembershipFragment> create(MembersInjector<TopBarFragment> fragmentInjector,
			Provider<IntentFactory> utilProvider) {
		return new DowngradeMembershipFragmentMembersInjector(fragmentInjector, utilProvider);
	}

}
