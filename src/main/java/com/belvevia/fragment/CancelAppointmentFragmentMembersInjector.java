/*
 * Dagger members injector for CancelAppointmentFragment. Each injection first runs the
 * TopBarFragment injector on the instance, so the inherited fields are filled, and then sets the
 * fragment's own intentFactory field from the provider.
 */
package com.belvevia.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.belvevia.v2.util.IntentFactory;

@SuppressWarnings("unchecked")
public final class CancelAppointmentFragmentMembersInjector implements MembersInjector<CancelAppointmentFragment> {
	private final MembersInjector<TopBarFragment> fragmentInjector;
	private final Provider<IntentFactory> utilProvider;

	public CancelAppointmentFragmentMembersInjector(MembersInjector<TopBarFragment> fragmentInjector,
			Provider<IntentFactory> utilProvider) {
		// These null checks only run when Java assertions are enabled, so a null argument can
		// otherwise get past the constructor.
		assert fragmentInjector != null;
		this.fragmentInjector = fragmentInjector;
		assert utilProvider != null;
		this.utilProvider = utilProvider;
	}

	@Override
	public void injectMembers(CancelAppointmentFragment instance) {
		injectFragment(instance);

	}

	/**
	 * A null instance throws before either injector is touched, so nothing is half-injected.
	 */
	public void injectFragment(CancelAppointmentFragment instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			fragmentInjector.injectMembers(instance);
			// The provider is queried on every injection, not once when the injector is built.
			instance.intentFactory = utilProvider.get();
		}
	}

	public static MembersInjector<CancelAppointmentFragment> create(MembersInjector<TopBarFragment> fragmentInjector,
			Provider<IntentFactory> utilProvider) {
		return new CancelAppointmentFragmentMembersInjector(fragmentInjector, utilProvider);
	}

}
