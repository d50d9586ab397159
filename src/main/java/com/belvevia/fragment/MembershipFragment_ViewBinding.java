/*
 * Looks up the five views of the membership screen in its inflated layout and writes them into the
 * fragment's fields, then nulls those fields on unbind so the fragment stops holding its views.
 */
package com.belvevia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rw.babyl.R;

public class MembershipFragment_ViewBinding<T extends MembershipFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MembershipFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so no bound field is
    // null once construction finishes.
    target.membershipRecycler = Utils.findRequiredViewAsType(source, R.id.membership_recycler, "field 'membershipRecycler'", RecyclerView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'userAvatar'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.tvMemberName, "field 'userName'", TextView.class);
    target.userSubscriptionType = Utils.findRequiredViewAsType(source, R.id.tvSubscriptionType, "field 'userSubscriptionType'", TextView.class);
    target.userSubscriptionExpiry = Utils.findRequiredViewAsType(source, R.id.subscription_expire_textview, "field 'userSubscriptionExpiry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.membershipRecycler = null;
    target.userAvatar = null;
    target.userName = null;
    target.userSubscriptionType = null;
    target.userSubscriptionExpiry = null;

    this.target = null;
  }
}
