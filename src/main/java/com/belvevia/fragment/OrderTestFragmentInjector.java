package com.belvevia.fragment;

import com.belvevia.v2.util.IntentFactory;

/**
 * Members injector for OrderTestFragment: runs the BaseFragment injector, then sets intentFactory
 * from its provider.
 */
public final class OrderTestFragmentInjector
  implements b.b_2<OrderTestFragment>
{
  private final c.a.a_2<IntentFactory> utilProvider;
  private final b.b_2<BaseFragment> supertypeInjector;

  public OrderTestFragmentInjector(b.b_2<BaseFragment> paramMembersInjector, c.a.a_2<IntentFactory> paramDependencyProvider)
  {
    assert (paramMembersInjector != null);
    this.supertypeInjector = paramMembersInjector;
    assert (paramDependencyProvider != null);
    this.utilProvider = paramDependencyProvider;
  }

  @Override
  public void injectMembers(OrderTestFragment paramOrderTestFragment)
  {
    // A null target is rejected explicitly rather than failing later inside the supertype
    // injector.
    if (paramOrderTestFragment == null)
    {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected before this class's own field.
    this.supertypeInjector.injectMembers(paramOrderTestFragment);
    paramOrderTestFragment.intentFactory = this.utilProvider.b();
  }

  public static b.b_2<OrderTestFragment> create(b.b_2<BaseFragment> paramMembersInjector, c.a.a_2<IntentFactory> paramDependencyProvider)
  {
    return new OrderTestFragmentInjector(paramMembersInjector, paramDependencyProvider);
  }
}
