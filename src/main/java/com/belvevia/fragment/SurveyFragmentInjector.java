package com.belvevia.fragment;

import com.belvevia.v2.util.IntentFactory;

/**
 * Members injector for SurveyFragment: runs the BaseFragment injector first, then sets
 * intentFactory from its provider.
 */
public final class SurveyFragmentInjector
  implements b.b_2<SurveyFragment>
{
  private final c.a.a_2<IntentFactory> utilProvider;
  private final b.b_2<BaseFragment> supertypeInjector;

  public SurveyFragmentInjector(b.b_2<BaseFragment> paramMembersInjector, c.a.a_2<IntentFactory> paramDependencyProvider)
  {
    assert (paramMembersInjector != null);
    this.supertypeInjector = paramMembersInjector;
    assert (paramDependencyProvider != null);
    this.utilProvider = paramDependencyProvider;
  }

  @Override
  public void injectMembers(SurveyFragment paramSurveyFragment)
  {
    // A null target is rejected before any injection runs.
    if (paramSurveyFragment == null)
    {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    this.supertypeInjector.injectMembers(paramSurveyFragment);
    paramSurveyFragment.intentFactory = this.utilProvider.b();
  }

  public static b.b_2<SurveyFragment> create(b.b_2<BaseFragment> paramMembersInjector, c.a.a_2<IntentFactory> paramDependencyProvider)
  {
    return new SurveyFragmentInjector(paramMembersInjector, paramDependencyProvider);
  }
}
