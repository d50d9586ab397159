/*
 * Drives email and Facebook login for the view. Input checks and an online check run first. A
 * chain then fetches regions, stores them in AppPreferences, and flatMaps into the matching login
 * call on the io scheduler, with results delivered on the main thread. The package-private methods
 * are the targets of small Action and Func adapter classes that these chains subscribe with. A
 * successful response stores the patient and the X-Access-Token header in AccountSession, then
 * routes queued users to the queue screen.
 */
package com.belvevia.v2.onboarding.presenter;

import android.content.Intent;

import com.belvevia.widget.validation.ValidatedField;
import com.belvevia.model.Patient;
import com.belvevia.model.Region;
import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.onboarding.api.OnboardingService;
import com.belvevia.v2.onboarding.api.model.FacebookLoginRequestBody;
import com.belvevia.v2.onboarding.api.model.LoginRequestBody;
import com.belvevia.v2.onboarding.view.login.LoginView;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.belvevia.v2.util.validation.EmailValidator;
import com.belvevia.v2.util.validation.NonEmptyValidator;
import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

/**
 * Presenter for the login screen.
 */
public class LoginPresenter extends ValidatedField<LoginView> {

  /**
   * Static, so one list is shared by all instances. handleActivityResult requires every entry in
   * it to appear in the granted list.
   */
  private static final ArrayList<String> facebookPermissions =
      new ArrayList<>(Arrays.asList("public_profile", "email"));

  private AccountSession accountManager;
  private OnboardingService onboardingService;

  private SchedulerProvider schedulers;

  private EmailValidator emailValidator;
  private NonEmptyValidator passwordValidator;
  private AppPreferences regionStore;

  /**
   * Constructor.
   *
   * @param onboardingService {@link OnboardingService}
   * @param schedulers {@link SchedulerProvider}
   * @param emailValidator {@link EmailValidator}
   * @param passwordValidator {@link NonEmptyValidator}
   * @param regionStore {@link AppPreferences}
   */
  public LoginPresenter(AccountSession accountManager,
      OnboardingService onboardingService,
      SchedulerProvider schedulers,
      EmailValidator emailValidator,
      NonEmptyValidator passwordValidator,
      AppPreferences regionStore) {
    this.accountManager = accountManager;
    this.onboardingService = onboardingService;
    this.schedulers = schedulers;
    this.emailValidator = emailValidator;
    this.passwordValidator = passwordValidator;
    this.regionStore = regionStore;
  }

  /**
   * Both fields are validated before any branch, so a bad email and an empty password show both
   * errors together. The online check and the network call happen only when both fields pass.
   */
  public void login(String email, String password) {
    boolean isEmailValid = emailValidator.isValid(email);
    boolean isPasswordValid = passwordValidator.isValid(password);

    if (isEmailValid && isPasswordValid) {
      if (getView().isOnline()) {
        getView().showProgress();

        loginWithCredentials(new LoginRequestBody(email, password));
      } else {
        getView().showOfflineError();
      }
    } else {
      if (!isEmailValid) {
        getView().showInvalidEmail();
      }
      if (!isPasswordValid) {
        getView().showEmptyPasswordError();
      }
    }
  }

  private void loginWithCredentials(LoginRequestBody body) {
    // Regions must emit before the login is sent: doOnNext stores the list, then flatMap swaps it
    // for the login observable. subscribeOn moves the network work to io, and observeOn returns
    // both callbacks to the main thread, where they call the view.
    onboardingService.getRegions()
        .doOnNext(RegionsSaveAction.create(this))
        .flatMap(EmailLoginFunc.create(this, body))
        .subscribeOn(schedulers.io())
        .observeOn(schedulers.mainThread())
        .subscribe(LoginResponseAction.create(this), EmailLoginErrorAction.create(this));
  }

  void saveRegions(List<Region> regions) {
    // The array is sized to the list, so toArray fills it directly. An empty list stores an empty
    // array.
    regionStore.saveRegions(regions.toArray(new Region[regions.size()]));
  }

  /**
   * Called from EmailLoginFunc inside flatMap. The returned observable's emissions are what
   * handleLoginResponse receives.
   */
  rx.Observable requestEmailLogin(LoginRequestBody body,
      List<Region> regions) {
    return onboardingService.login(body);
  }

  /**
   * A 2xx response stores the body and token before routing. Other statuses are mapped by code:
   * 422 shows invalid credentials, while, for example, 401 or 500 falls to the generic failure.
   */
  void handleLoginResponse(Response<Patient> patientResponse) {
    if (patientResponse.isSuccessful()) {
      Patient patient = patientResponse.body();
      // Reads the token from the response header named X-Access-Token. headers().get returns null
      // when that header is absent.
      String authToken = patientResponse.headers().get("X-Access-Token");

      accountManager.storePatient(patient, authToken);

      if (patient.isUserQueued()) {
        getView().navigateToQueue();
      } else {
        getView().onLoginSuccess();
      }
    } else {
      switch (patientResponse.code()) {
        case 422: {
          getView().showInvalidCredentials();
          break;
        }
        default: {
          getView().showLoginFailure();
        }
      }
    }
  }

  /**
   * Any throwable that ends the email chain, whether a network or a parsing error, shows the
   * generic login failure.
   */
  void handleLoginError(Throwable error) {
    getView().showLoginFailure();
  }

  /**
   * Returns the shared static list itself, so a caller that changes it also changes what
   * handleActivityResult requires.
   */
  public ArrayList<String> getFacebookPermissions() {
    return facebookPermissions;
  }

  /**
   * Request codes other than 1001 and 1002 are ignored. For 1001, a missing granted list, or one
   * holding only email, shows the permissions-denied message instead of logging in.
   */
  public void handleActivityResult(int requestCode, Intent data) {
    switch (requestCode) {
      case 1001: {
        AccessToken accessToken = data.getParcelableExtra("facebook_access_token");
        ArrayList<String> permissionsGranted =
            data.getStringArrayListExtra("facebook_permissions_granted");

        if (permissionsGranted != null && permissionsGranted.containsAll(facebookPermissions)) {
          loginWithFacebook(accessToken);
        } else {
          getView().showFacebookPermissionsDenied();
        }
        break;
      }
      case 1002: {
        getView().showFacebookLoginFailure();
        break;
      }
    }
  }

  /**
   * The online check happens here, after permissions have passed. The early return means no
   * progress is shown while offline.
   */
  private void loginWithFacebook(AccessToken accessToken) {
    if (!getView().isOnline()) {
      getView().showOfflineError();

      return;
    }
    getView().showProgress();

    // Only the token string from the intent's AccessToken is sent in the request body.
    FacebookLoginRequestBody body = new FacebookLoginRequestBody(accessToken.getToken());
    // Follows the same order as the email chain: regions are stored in doOnNext before flatMap
    // issues the Facebook login, and the callbacks run on the main thread.
    onboardingService.getRegions()
        .doOnNext(FacebookRegionsSaveAction.create(this))
        .flatMap(FacebookLoginFunc.create(this, body))
        .subscribeOn(schedulers.io())
        .observeOn(schedulers.mainThread())
        .subscribe(FacebookLoginResponseAction.create(this), FacebookLoginErrorAction.create(this));
  }

  void saveFacebookRegions(List<Region> regions) {
    regionStore.saveRegions(regions.toArray(new Region[regions.size()]));
  }

  rx.Observable requestFacebookLogin(FacebookLoginRequestBody body,
      List<Region> regions) {
    return onboardingService.loginFacebookUser(body);
  }

  /**
   * Unlike the email path, every non-2xx status shows the same Facebook error, with no special
   * case by status code.
   */
  void handleFacebookLoginResponse(Response<Patient> patientResponse) {
    if (patientResponse.isSuccessful()) {
      Patient patient = patientResponse.body();
      String authToken = patientResponse.headers().get("X-Access-Token");

      accountManager.storePatient(patient, authToken);

      if (patient.isUserQueued()) {
        getView().navigateToQueue();
      } else {
        getView().onFacebookLoginSuccess();
      }
    } else {
      getView().showFacebookLoginError();
    }
  }

  /**
   * Any error that ends the Facebook chain shows the same message as a non-2xx response.
   */
  void handleFacebookLoginError(Throwable error) {
    getView().showFacebookLoginError();
  }
}
