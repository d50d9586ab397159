/*
 * Registers a user from a Facebook access token plus a region and a language picked in
 * RegionAndLanguagePickerWidget. The token arrives through the arguments set by newInstance and is
 * read in onViewCreated. The registration button passes all three values to
 * FacebookLoginPresenter. The presenter responds through FacebookRegistrationView calls: a
 * progress dialog, a failure dialog, a region-load Snackbar, or opening home or the queue. Several
 * of these calls also set or clear flags on the LoginStateUpdater view state that createViewState
 * supplies.
 */
package com.belvevia.v2.onboarding.view.facebook;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.v2.onboarding.di.FacebookRegistrationComponent;
import com.belvevia.v2.onboarding.presenter.FacebookLoginPresenter;
import com.belvevia.v2.onboarding.view.QueueActivity;
import com.belvevia.v2.onboarding.view.regionpickerwidget.RegionAndLanguagePickerWidget;
import com.lanrenix.babylon.HomePageActivity;
import com.facebook.AccessToken;

import rw.babyl.R;

public class FacebookRegistrationFragment extends BaseMvpFragment<FacebookRegistrationView, FacebookLoginPresenter, LoginStateUpdater>
    implements FacebookRegistrationView {

    @BindView(R.id.linear_layout_facebook_registration_container)
    ViewGroup facebookRegistrationContainer;

    @BindView(R.id.region_and_language_picker)
    RegionAndLanguagePickerWidget regionAndLanguagePickerWidget;

    /**
     * Null until onViewCreated reads it from the arguments.
     */
    private AccessToken accessToken;
    /**
     * Created in onViewCreated; showProgress and hideProgress call it without a null check, so
     * they must come after view creation.
     */
    private ProgressDialog progressDialog;

    public static FacebookRegistrationFragment newInstance(AccessToken facebookAccessToken) {
        Bundle args = new Bundle();
        // Uses the same key the activity reads from its intent.
        args.putParcelable("facebook_access_token", facebookAccessToken);
        FacebookRegistrationFragment fragment = new FacebookRegistrationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initProgressDialog();
        // getArguments() is non-null only when the fragment was built through newInstance.
        this.accessToken = getArguments().getParcelable("facebook_access_token");
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.onboarding_facebook_login_in_progress));
        // Not cancelable, so back or an outside touch cannot close it; only hideProgress or
        // onDestroyView dismisses it.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onDestroyView() {
        // A dialog still showing when its window's activity goes away causes a leaked-window
        // error, so it is dismissed before the view is destroyed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v2_fragment_facebook_registration;
    }

    @Override
    protected void injectDependencies() {
        ((FacebookRegistrationComponent) getComponent(FacebookRegistrationComponent.class)).inject(this);
    }

    @NonNull
    @Override
    public com.hannesdorfmann.mosby.mvp.viewstate.ViewState<FacebookRegistrationView> createViewState() {
        // Mosby keeps this LoginStateUpdater as viewState, and the methods below set its flags.
        return new LoginStateUpdater();
    }

    @Override
    public void showProgress() {
        viewState.enableEmailError();
        // The isShowing checks make repeated showProgress or hideProgress calls harmless.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        viewState.disableEmailError();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void openHomePage() {
        Intent intent = new Intent(getActivity(), HomePageActivity.class);
        // NEW_TASK together with CLEAR_TASK replaces the whole task, so back from home cannot
        // return to registration.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_to_left_slide_in, android.R.anim.fade_out);
    }

    @Override
    public void showRegistrationError() {
        // The flag is set while the failure dialog is up and cleared in onFailureDialogClicked.
        viewState.enableSuccessNavigation();
        new AlertDialog.Builder(getContext()).setTitle(R.string.onboarding_registration_failure_title)
            .setMessage(R.string.onboarding_registration_failure_message)
            .setPositiveButton(R.string.general_ok, this::onFailureDialogClicked)
            .create()
            .show();
    }

    /**
     * Runs only from the positive button.
     */
    final void onFailureDialogClicked(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        viewState.disableSuccessNavigation();
    }

    @Override
    public void showRegionsError() {
        // LENGTH_LONG hides the Snackbar on its own; its retry action asks the widget to load
        // regions again.
        Snackbar.make(facebookRegistrationContainer, R.string.onboarding_error_failed_to_load_regions, Snackbar.LENGTH_LONG)
            .setAction(R.string.general_retry, this::reloadRegions)
            .show();
    }

    private void reloadRegions(final View v) { regionAndLanguagePickerWidget.loadRegions(); }

    @Override
    public void openQueue() {
        QueueActivity.start(getContext());
        // finishAffinity also finishes the activities below this one with the same affinity, so
        // the queue screen is left without them behind it.
        getActivity().finishAffinity();
    }

    @OnClick
    public void facebookRegistrationButtonClicked() {
        // The flag is cleared before each attempt, so a result from an earlier attempt does not
        // carry over.
        viewState.disableEmailError();

        int regionId = regionAndLanguagePickerWidget.getSelectedRegionId();
        int languageId = regionAndLanguagePickerWidget.getSelectedLanguageId();

        // The token may still be null if the arguments had none.
        presenter.registerFacebookUser(accessToken, regionId, languageId);
    }

}
