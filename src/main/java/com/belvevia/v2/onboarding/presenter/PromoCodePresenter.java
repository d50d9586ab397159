/*
 * Checks a promo code locally, sends it to the server when the network is available, and reports
 * the outcome to a ProgressView. validatePromoCode is the entry point: it runs PromoCodeValidator,
 * then the network check, then submitPromoCode. The response and any error reach
 * handlePromoResponse and handlePromoError through PromoResponseAction and PromoErrorAction, on
 * the main thread.
 */
package com.belvevia.v2.onboarding.presenter;

import com.belvevia.widget.validation.ValidatedField;
import com.belvevia.model.payments.PromoCode;
import com.belvevia.v2.onboarding.api.OnboardingService;
import com.belvevia.v2.onboarding.api.model.PromoCodeRequestBody;
import com.belvevia.v2.onboarding.domain.PromoCodeValidator;
import com.belvevia.v2.onboarding.view.ProgressView;
import com.belvevia.v2.retrofit.general.PromoCodeData;
import com.belvevia.v2.scheduling.SchedulerProvider;

import retrofit2.Response;

public class PromoCodePresenter extends ValidatedField<ProgressView> {
  private OnboardingService onboardingService;

  private SchedulerProvider schedulers;
  private PromoCodeValidator promoCodeValidator;

  public PromoCodePresenter(OnboardingService onboardingService,
      SchedulerProvider schedulers,
      PromoCodeValidator promoCodeValidator) {
    this.onboardingService = onboardingService;
    this.schedulers = schedulers;
    this.promoCodeValidator = promoCodeValidator;
  }

  /**
   * Shows progress before building the request, and sends the code string without checking it
   * again. Callers that skip validatePromoCode bypass the validator and the network check.
   */
  public void submitPromoCode(String promoCode) {
    getView().showProgress();

    PromoCodeRequestBody promoCodeRequestBody = new PromoCodeRequestBody(promoCode);

    // subscribeOn applies to the source wherever it sits in the chain, so the request still runs
    // on io even though observeOn comes first.
    onboardingService.promoCode(promoCodeRequestBody)
        .observeOn(schedulers.mainThread())
        .subscribeOn(schedulers.io())
        .subscribe(PromoResponseAction.create(this), PromoErrorAction.create(this));
  }

  void handlePromoResponse(Response<PromoCodeData> response) {
    // The view matches this call with showRetryProgress; each outcome below closes the dialog.
    getView().showRetryProgress();
    if (response.isSuccessful()) {
      getView().onPromoCodeValid(response.body());
    } else {
      // Any non-2xx status, such as 400 or 404, is reported as an invalid code rather than as a
      // failure.
      getView().onPromoCodeInvalid();
    }
  }

  void handlePromoError(Throwable e) {
    getView().showRetryProgress();
    // Network and parsing errors use the failure callback. This is separate from the invalid-code
    // callback used for non-2xx responses.
    getView().onPromoCodeFailed();
  }

  public void validatePromoCode(PromoCode promoCode) {
    // A code the validator rejects never reaches the network check or the server.
    if (isValidPromoCode(promoCode)) {
      if (getView().isNetworkAvailable()) {
        submitPromoCode(promoCode.getCode());
      } else {
        getView().showOfflineError();
      }
    } else {
      getView().onPromoCodeInvalid();
    }
  }

  private boolean isValidPromoCode(PromoCode promoCode) {
    return promoCodeValidator.isPromoCodeAvailable(promoCode);
  }

  // Builds fixed placeholder promo code data.
  public PromoCodeData createPromoCodeData() {
    // Each call returns a new object with the same fixed values, including a minimum age of 16 and
    // the PROMOTIONAL type value.
    PromoCodeData promoCodeData = new PromoCodeData();
    promoCodeData.setTitle("20% off medivo consultations");
    promoCodeData.setDescription("Please enter your date of birth to validate your/npromotion code. You must be 16 years old or older");
    promoCodeData.setMinAge(16);
    promoCodeData.setType(PromoCodeData.PromoType.PROMOTIONAL.getValue());
    promoCodeData.setImage("http://www.mumsnet.com/images/reviews/full/92/xii_20175_1433757143925.jpg.pagespeed.ic.wRxFQLLMCN.jpg");

    return promoCodeData;
  }
}
