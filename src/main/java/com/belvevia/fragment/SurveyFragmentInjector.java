/*
 * Dagger members injector for SurveyFragment. It runs the BaseFragment injector first, then
 * assigns intentFactory from the provider.
 */
package com.belvevia.fragment;

import com.belvevia.v2.util.IntentFactory;

public final class SurveyFragmentInjector
  implements dagger.MembersInjector<SurveyFragment>
{
  private final javax.inject.Provider<IntentFactory> utilProvider;
  private final dagger.MembersInjector<BaseFragment> supertypeInjector;

  public SurveyFragmentInjector(dagger.MembersInjector<BaseFragment> paramMembersInjector, javax.inject.Provider<IntentFactory> paramDependencyProvider)
  {
    // Only evaluated when Java assertions are enabled, so null arguments may otherwise be stored
    // unchecked.
    assert (paramMembersInjector != null);
    this.supertypeInjector = paramMembersInjector;
    assert (paramDependencyProvider != null);
    this.utilProvider = paramDependencyProvider;
  }

  @Override
  public void injectMembers(SurveyFragment paramSurveyFragment)
  {
    if (paramSurveyFragment == null)
    {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before the subclass's own field.
    this.supertypeInjector.injectMembers(paramSurveyFragment);
    // Calls get() on each injection. Instance sharing follows the provider's scope.
    paramSurveyFragment.intentFactory = this.utilProvider.get();
  }

  public static dagger.MembersInjector<SurveyFragment> create(dagger.MembersInjector<BaseFragment> paramMembersInjector, javax.inject.Provider<IntentFactory> paramDependencyProvider)
  {
    return new SurveyFragmentInjector(paramMembersInjector, paramDependencyProvider);
  }
}
