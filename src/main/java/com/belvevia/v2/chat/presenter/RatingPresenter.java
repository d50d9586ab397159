/*
 * Lets the user rate a finished consultation. On its first attach the presenter reads the
 * conversation id and doctor id from the injected ElementValue and requests the doctor so the view
 * can show the avatar. Star changes update a description and the done button. submitRating posts
 * the rating through ConsultationClient, and Retrofit callbacks drive the view's loading, failure
 * and navigation states.
 */
package com.belvevia.v2.chat.presenter;

import com.belvevia.model.Doctor;
import com.belvevia.v2.chat.model.ElementValue;
import com.belvevia.v2.chat.view.RatingView;
import com.belvevia.v2.retrofit.general.ConsultationClient;
import com.belvevia.v2.retrofit.general.model.Rating;
import com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rw.babyl.R;

public class RatingPresenter extends MvpNullObjectBasePresenter<RatingView> {

  private final ElementValue conversationInfo;
  private final ConsultationClient generalApi;
  private boolean loaded;
  private String conversationId;
  private int doctorId;

  public RatingPresenter(ElementValue conversationInfo, ConsultationClient generalApi) {
    this.conversationInfo = conversationInfo;
    this.generalApi = generalApi;
  }

  @Override
  public void attachView(RatingView view) {
    super.attachView(view);
    // The loaded flag makes the id read and doctor request happen once per presenter, even if the
    // view is detached and reattached.
    if (!loaded) {
      conversationId = conversationInfo.getText();
      doctorId = conversationInfo.getSelectedIndex();
      loaded = true;
      loadDoctor();
    }
  }

  @Override
  public void detachView(boolean retainInstance) {
    super.detachView(retainInstance);
  }

  public void submitRating(float rate, String comment) {
    // A zero or negative rate is ignored silently, so submitting before a star is chosen does
    // nothing.
    if (rate > 0) {
      Rating rating = new Rating();
      rating.setRate(rate);
      if (comment != null) {
        rating.setComment(comment);
      }
      // When offline, no request is made and the loading state is never shown.
      if (getView().isOnline()) {
        getView().setLoading(true);
        generalApi.saveRating(conversationId, rating).enqueue(ratingCallback);
      } else {
        getView().showOfflineError();
      }
    }
  }

  public void onRatingChanged(float rating) {
    // The float is truncated, so 3.5 becomes 3 and shows the average text. Anything below 1
    // matches no case and leaves the description and done button unchanged.
    int stars = (int) rating;
    if (stars > 0) {
      getView().setDoneEnabled(true);
    }
    switch (stars) {
      case 1:
        getView().showDescription(R.string.rating_poor);
        break;
      case 2:
        getView().showDescription(R.string.rating_fair);
        break;
      case 3:
        getView().showDescription(R.string.rating_average);
        break;
      case 4:
        getView().showDescription(R.string.rating_good);
        break;
      case 5:
        getView().showDescription(R.string.rating_excellent);
        break;
    }
  }

  //<editor-fold desc="Load data">
  private void loadDoctor() {
    generalApi.getConsultant(doctorId).enqueue(doctorCallback);
  }

  Callback<Rating> ratingCallback = new Callback<Rating>() {
    @Override
    public void onResponse(Call<Rating> call, Response<Rating> response) {
      // Loading is cleared only on a successful response, before navigating home; the other paths
      // just call showFailure.
      if (response.isSuccessful()) {
        getView().setLoading(false);
        getView().navigateHome();
      } else {
        getView().showFailure();
      }
    }

    @Override
    public void onFailure(Call<Rating> call, Throwable t) {
      getView().showFailure();
    }
  };

  Callback<Doctor> doctorCallback = new Callback<Doctor>() {
    @Override
    public void onResponse(Call<Doctor> call, Response<Doctor> response) {
      if (response.isSuccessful()) {
        Doctor doctor = response.body();
        getView().loadConsultantImage(doctor.getAvatar());
      }
    }

    // A failed doctor request leaves the screen without an avatar and shows no error.
    @Override
    public void onFailure(Call<Doctor> call, Throwable t) {

    }
  };
  //</editor-fold>
}
