/*
 * Creates a new MembershipPresenter on each call and runs the members injector on it before
 * returning. Field injections are therefore in place before any caller uses the presenter.
 */
package com.belvevia.v2.profileEdit.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class MembershipPresenterFactory implements Factory {

  private final MembersInjector<MembershipPresenter> membersInjector;

  public MembershipPresenterFactory(MembersInjector<MembershipPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public MembershipPresenter create() {
    MembershipPresenter membershipPresenter = new MembershipPresenter();
    membersInjector.injectMembers(membershipPresenter);
    return membershipPresenter;
  }

  @Override public Object get() {
    return create();
  }

  /**
   * Static entry point that returns the factory under its Factory<MembershipPresenter> type.
   */
  public static Factory<MembershipPresenter> create(
      MembersInjector<MembershipPresenter> membersInjector) {
    return new MembershipPresenterFactory(membersInjector);
  }
}
