/*
 * Profile tab fragment implementing ProfileView for HomePresenter. Each clickable row forwards to
 * a presenter method, and the presenter calls back into the view methods here. Those methods start
 * activities built by IntentFactory, toggle a blocking progress dialog, show an offline Snackbar,
 * or fill in the name and version. The dialog is created in onViewCreated and dismissed in
 * onDestroyView, so the loading calls are only valid between those two points. The avatar is
 * loaded from a fixed remote address when the view is created.
 */
package com.belvevia.v2.home.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.widget.validation.FieldValidationListener;
import com.belvevia.model.Patient;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.chat.di.ScreenComponent;
import com.belvevia.v2.home.contract.ProfileView;
import com.belvevia.v2.home.presenter.HomePresenter;
import com.belvevia.v2.util.IntentFactory;
import com.belvevia.v2.util.NetworkUtils;
import com.lanrenix.babylon.AvatarTransformation;
import com.squareup.picasso.Picasso;

import rw.babyl.R;

public class ProfileFragment
    extends BaseMvpFragment<ProfileView, HomePresenter, FieldValidationListener<ProfileView>>
    implements ProfileView {

  @BindView(R.id.profile_image)
  ImageView avatar;
  @BindView(R.id.version_id)
  TextView versionTextView;
  @BindView(R.id.rootLinearLayout)
  LinearLayout rootLinearLayout;
  @BindView(R.id.profile_name)
  TextView profileNameTextView;
  /**
   * The image loader and the intent builder are not created here; they come from the component
   * injection in injectDependencies.
   */
  Picasso imageLoader;
  IntentFactory intentFactory;
  /**
   * Null until onViewCreated; setLoading relies on it being set.
   */
  private ProgressDialog progressDialog;

  public static ProfileFragment newInstance() {
    ProfileFragment fragment = new ProfileFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupProgressDialog();
    String url = "https://wallpaperscraft.com/image/anime_face_hair_mask_85079_1920x1080.jpg";
    loadAvatar(Uri.parse(url));
  }

  private void setupProgressDialog() {
    progressDialog = new ProgressDialog(getActivity());
    // The user cannot cancel it; it closes only through setLoading(false) or onDestroyView.
    progressDialog.setCancelable(false);
    progressDialog.setMessage(getString(R.string.profile_show_in_progress));
  }

  @Override public void onDestroyView() {
    // Dismissing a still-visible dialog here keeps it from outliving the fragment's view and
    // leaking its window.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    super.onDestroyView();
  }

  @Override protected int getLayoutId() {
    return R.layout.v2_fragment_profile;
  }

  @Override protected void injectDependencies() {
    getComponent(ScreenComponent.class).inject(this);
  }

  /**
   * Picasso shows the placeholder until the download finishes, then draws the image through
   * AvatarTransformation into the avatar view; a later call replaces any pending request for that
   * view.
   */
  public void loadAvatar(Uri uri) {
    imageLoader.load(uri)
        .placeholder(R.drawable.ic_photo_placeholder)
        .transform(new AvatarTransformation())
        .into(avatar);
  }

  @Override public void openProfileDetails() {
    startActivity(intentFactory.createProfileEditIntent(getContext()));
  }

  @Override public void openMonitorScreen() {
    startActivity(intentFactory.createFamilyAccountsIntent(getContext()));
  }

  @Override public void openPromoScreen() {
  }

  @Override public void openMembershipScreen() {
    startActivity(intentFactory.createFaqIntent(getContext()));
  }

  @Override public void openFamilyScreen() {
    startActivity(intentFactory.createTermsIntent(getContext()));
  }

  /**
   * The account is removed before registration opens, so the registration screen starts with no
   * account present.
   */
  @Override public void logOut() {
    AccountHelper.removeAccount(getContext());
    startActivity(intentFactory.createRegistrationIntent(getContext()));
  }

  @Override public void openPaymentScreen() {
    startActivity(intentFactory.createMonitorIntent(getContext()));
  }

  @Override public void shareApp() {
    String title = getString(R.string.settings_share_app_message_title);
    String content = getString(R.string.settings_share_app_message_content);
    // Wrapping the intent in a chooser lets the user pick the target app each time, titled with
    // the share title string.
    startActivity(Intent.createChooser(intentFactory.createShareTextIntent(content), title));
  }

  @Override public void openHelpScreen() {
    startActivity(intentFactory.createSubscriptionsIntent(getContext()));
  }

  @Override public boolean isOnline() {
    // Uses the application context so the check does not hold on to the activity.
    return NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext());
  }

  @Override
  public void showOfflineError() {
    Snackbar.make(rootLinearLayout, R.string.profile_offline_error, Snackbar.LENGTH_LONG).show();
  }

  @Override public void openPatientDetails(Patient patient) {
    startActivity(intentFactory.createPasswordConfirmIntent(getContext(), patient));
  }

  @Override
  public void setLoading(boolean loading) {
    if (loading) {
      // Showing again while already visible keeps one dialog, since the same instance is reused.
      progressDialog.show();
    } else if (progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override
  public void setName(String displayName) {
    profileNameTextView.setText(displayName);
  }

  @Override
  public void setVersion(String versionName) {
    versionTextView.setText(versionName);
  }

  @OnClick(R.id.profile_edit_container)
  public void onProfileClicked() {
    // Clicks only report intent; navigation happens when the presenter calls back, for example
    // through openProfileDetails.
    getPresenter().openProfile();
  }

  @OnClick(R.id.profile_monitor)
  public void showMonitorScreen() {
    getPresenter().openMonitor();
  }

  @OnClick(R.id.button_logout)
  public void onLogoutClicked() {
    getPresenter().logout();
  }

  @OnClick(R.id.profile_clinical_records)
  public void showClinicalRecordsScreen() {
    // The presenter receives the fixed argument 1 here and 2 from the test-kits row; the values
    // are passed through unchanged.
    getPresenter().onPatientRequested(1);
  }

  @OnClick(R.id.profile_test_kits)
  public void showTestAndKitsScreen() {
    getPresenter().onPatientRequested(2);
  }

  @OnClick(R.id.profile_membership)
  public void showMembershipScreen() {
    getPresenter().openMembership();
  }

  @OnClick(R.id.profile_family)
  public void showFamilyScreen() {
    getPresenter().openFamily();
  }

  @OnClick(R.id.profile_payment)
  public void showPaymentScreen() {
    getPresenter().openPayment();
  }

  @OnClick(R.id.profile_promo_code)
  public void showPromoScreen() {
  }

  @OnClick(R.id.profile_invite_friends)
  public void shareWithFriends() {
    getPresenter().shareApp();
  }

  @OnClick(R.id.profile_help)
  public void showHelpScreen() {
    getPresenter().openHelp();
  }

  @OnClick(R.id.profile_terms_conditions)
  public void showTermsAndConditionsScreen() {
    getPresenter().openTermsAndConditions();
  }
}
