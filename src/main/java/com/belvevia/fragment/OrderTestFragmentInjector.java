/*
 * Dagger members injector for OrderTestFragment. It injects the BaseFragment members first, then
 * sets intentFactory from the provider.
 */
package com.belvevia.fragment;

import com.belvevia.v2.util.IntentFactory;

public final class OrderTestFragmentInjector
  implements dagger.MembersInjector<OrderTestFragment>
{
  private final javax.inject.Provider<IntentFactory> utilProvider;
  private final dagger.MembersInjector<BaseFragment> supertypeInjector;

  public OrderTestFragmentInjector(dagger.MembersInjector<BaseFragment> paramMembersInjector, javax.inject.Provider<IntentFactory> paramDependencyProvider)
  {
    // These checks only run when Java assertions are enabled, so a null argument may otherwise
    // pass through unnoticed.
    assert (paramMembersInjector != null);
    this.supertypeInjector = paramMembersInjector;
    assert (paramDependencyProvider != null);
    this.utilProvider = paramDependencyProvider;
  }

  @Override
  public void injectMembers(OrderTestFragment paramOrderTestFragment)
  {
    if (paramOrderTestFragment == null)
    {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class's fields are injected before the subclass field is set.
    this.supertypeInjector.injectMembers(paramOrderTestFragment);
    // Calls get() on every injection. Whether fragments share one IntentFactory depends on the
    // provider's scope.
    paramOrderTestFragment.intentFactory = this.utilProvider.get();
  }

  public static dagger.MembersInjector<OrderTestFragment> create(dagger.MembersInjector<BaseFragment> paramMembersInjector, javax.inject.Provider<IntentFactory> paramDependencyProvider)
  {
    return new OrderTestFragmentInjector(paramMembersInjector, paramDependencyProvider);
  }
}
