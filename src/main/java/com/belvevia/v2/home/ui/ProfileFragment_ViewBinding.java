/*
 * Binds ProfileFragment's four view fields and attaches a debounced click listener to each of its
 * twelve clickable rows, each listener calling one target method. Every clickable view is also
 * kept in its own field, so unbind can detach its listener after the target's fields are cleared.
 * Calling unbind a second time throws.
 */
package com.belvevia.v2.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class ProfileFragment_ViewBinding<T extends ProfileFragment> implements Unbinder {
  protected T target;

  /**
   * One retained reference per clickable row; these exist only so unbind can remove the listeners,
   * since the rows are not fields of the fragment.
   */
  private View viewProfileEditContainer;

  private View viewProfileMonitor;

  private View viewButtonLogout;

  private View viewProfileClinicalRecords;

  private View viewProfileTestKits;

  private View viewProfileMembership;

  private View viewProfileFamily;

  private View viewProfilePayment;

  private View viewProfilePromoCode;

  private View viewProfileInviteFriends;

  private View viewProfileHelp;

  private View viewProfileTermsConditions;

  /**
   * Must run on the UI thread because it touches views and sets listeners.
   */
  @UiThread
  public ProfileFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is of another type, naming the field in
    // the error.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'avatar'", ImageView.class);
    target.rootLinearLayout = Utils.findRequiredViewAsType(source, R.id.rootLinearLayout, "field 'rootLinearLayout'", LinearLayout.class);
    target.profileNameTextView = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profileNameTextView'", TextView.class);
    target.versionTextView = Utils.findRequiredViewAsType(source, R.id.version_id, "field 'versionTextView'", TextView.class);
    View view;
    // Click-only rows are fetched as plain View; the quoted text names the method in the error if
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.profile_edit_container, "method 'onProfileClicked'");
    viewProfileEditContainer = view;
    // Each anonymous listener captures the final target, which is why the constructor parameter is
    // declared final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileClicked();
      }
    });
    // Each block repeats the same three steps: find, retain, attach. Changing one row means
    // editing its lookup here and its release in unbind.
    view = Utils.findRequiredView(source, R.id.profile_monitor, "method 'showMonitorScreen'");
    viewProfileMonitor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMonitorScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_logout, "method 'onLogoutClicked'");
    viewButtonLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogoutClicked();
      }
    });
    // The clinical records and test kits rows call different fragment methods that send different
    // numbers to the same presenter method.
    view = Utils.findRequiredView(source, R.id.profile_clinical_records, "method 'showClinicalRecordsScreen'");
    viewProfileClinicalRecords = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showClinicalRecordsScreen();
      }
    });
    // Every lookup uses the same source view, so all twelve rows must be in the fragment's layout,
    // or construction fails at the first missing one.
    view = Utils.findRequiredView(source, R.id.profile_test_kits, "method 'showTestAndKitsScreen'");
    viewProfileTestKits = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTestAndKitsScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_membership, "method 'showMembershipScreen'");
    viewProfileMembership = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMembershipScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_family, "method 'showFamilyScreen'");
    viewProfileFamily = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showFamilyScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_payment, "method 'showPaymentScreen'");
    viewProfilePayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPaymentScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_promo_code, "method 'showPromoScreen'");
    viewProfilePromoCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPromoScreen();
      }
    });
    // The invite-friends row routes to shareWithFriends, which asks the presenter to shareApp.
    view = Utils.findRequiredView(source, R.id.profile_invite_friends, "method 'shareWithFriends'");
    viewProfileInviteFriends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareWithFriends();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_help, "method 'showHelpScreen'");
    viewProfileHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showHelpScreen();
      }
    });
    // Last row; after this block every retained field is non-null, which unbind depends on when it
    // calls setOnClickListener.
    view = Utils.findRequiredView(source, R.id.profile_terms_conditions, "method 'showTermsAndConditionsScreen'");
    viewProfileTermsConditions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTermsAndConditionsScreen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fragment fields are nulled first; the retained row references below still allow the
    // listeners to be removed.
    target.avatar = null;
    target.rootLinearLayout = null;
    target.profileNameTextView = null;
    target.versionTextView = null;

    // Removing each listener breaks the reference to the captured target fragment before the row
    // field is dropped.
    viewProfileEditContainer.setOnClickListener(null);
    viewProfileEditContainer = null;
    viewProfileMonitor.setOnClickListener(null);
    viewProfileMonitor = null;
    viewButtonLogout.setOnClickListener(null);
    viewButtonLogout = null;
    viewProfileClinicalRecords.setOnClickListener(null);
    viewProfileClinicalRecords = null;
    viewProfileTestKits.setOnClickListener(null);
    viewProfileTestKits = null;
    viewProfileMembership.setOnClickListener(null);
    viewProfileMembership = null;
    viewProfileFamily.setOnClickListener(null);
    viewProfileFamily = null;
    viewProfilePayment.setOnClickListener(null);
    viewProfilePayment = null;
    viewProfilePromoCode.setOnClickListener(null);
    viewProfilePromoCode = null;
    viewProfileInviteFriends.setOnClickListener(null);
    viewProfileInviteFriends = null;
    viewProfileHelp.setOnClickListener(null);
    viewProfileHelp = null;
    viewProfileTermsConditions.setOnClickListener(null);
    viewProfileTermsConditions = null;

    // Nulling target last makes a repeated unbind hit the IllegalStateException above.
    this.target = null;
  }
}
