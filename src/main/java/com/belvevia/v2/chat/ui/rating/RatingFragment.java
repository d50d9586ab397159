/*
 * Renders the rating form and carries out the RatingView calls of its RatingPresenter. Rating bar
 * changes reveal the description text and are passed on to the presenter, and the Done button
 * hands it the current rating and comment. Through RatingView the presenter can change the
 * description, enable Done, toggle the progress dialog, show offline or failure snackbars on the
 * root container, or go home. The picasso and navigator fields are filled by
 * RatingFragmentMembersInjector.
 */
package com.belvevia.v2.chat.ui.rating;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvevia.api.request.base.Urls;
import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.widget.validation.FieldValidationListener;
import com.belvevia.v2.chat.presenter.RatingPresenter;
import com.belvevia.v2.chat.view.RatingView;
import com.belvevia.v2.chat.di.RatingComponent;
import com.belvevia.v2.util.IntentFactory;
import com.belvevia.v2.util.NetworkUtils;
import com.lanrenix.babylon.AvatarTransformation;

import rw.babyl.R;

public class RatingFragment extends BaseMvpFragment<RatingView, RatingPresenter, FieldValidationListener<RatingView>>
        implements RatingBar.OnRatingBarChangeListener, RatingView {

    @BindView(R.id.ratingBar) RatingBar ratingBar;
    @BindView(R.id.edtComment) EditText edtComment;
    @BindView(R.id.tvRatingDesc) TextView tvDescription;
    @BindView(R.id.btnDone) Button btnDone;
    @BindView(R.id.relative_layout_container) ViewGroup relativeLayoutRootContainer;
    @BindView(R.id.gp_bio_avatar_image_view) ImageView consultantImageView;

    /**
     * Package-private so RatingFragmentMembersInjector in the same package can assign it; null
     * until injection has run.
     */
    com.squareup.picasso.Picasso picasso;
    IntentFactory navigator;

    private ProgressDialog progressDialog;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setLoading and showFailure use the dialog without a null check, so it has to exist
        // before the presenter calls them.
        initProgressDialog();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Keeps the soft keyboard hidden on entry even though the form has an EditText.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ratingBar.setOnRatingBarChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v2_ask_rating_fragment;
    }

    @Override
    protected void injectDependencies() {
        // The cast assumes the component found for RatingComponent.class is a RatingComponent;
        // inject then sets this fragment's injected fields.
        RatingComponent component = (RatingComponent) getComponent(RatingComponent.class);
        component.inject(this);
    }

    private void initProgressDialog(){
        progressDialog = new ProgressDialog(getActivity());
        // The user can't dismiss it; setLoading(false), showFailure or onDestroyView hides it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.rating_in_progress));
    }

    @Override
    public void onDestroyView() {
        // A dialog left showing would stay attached to the activity window after the fragment's
        // view is gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @OnClick(R.id.btnDone) public void onDoneClick(View view){
        // getRating returns the bar's float value, for example 3.5 if the bar allows half steps;
        // the comment text is passed as typed, possibly empty.
        getPresenter().submitRating(ratingBar.getRating(), edtComment.getText().toString());
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // fromUser is ignored, so changes made in code also reveal the description.
        tvDescription.setVisibility(View.VISIBLE);
        getPresenter().onRatingChanged(rating);
    }

    @Override
    public void showDescription(int resId) {
        tvDescription.setText(getString(resId));
    }

    @Override
    public void setDoneEnabled(boolean enabled) {
        btnDone.setEnabled(enabled);
    }

    @Override
    public void navigateHome() {
        Intent intent = navigator.createHomeIntent(getActivity());
        intent.putExtra("SHOULD_START_HOME_ACTIVITY", true);
        // NEW_TASK with CLEAR_TASK starts home in a fresh task, removing this activity and
        // anything below it from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Also ends the host activity at once, without waiting for the task to be cleared.
        getActivity().finish();
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            // show is called even when the dialog is already up; the else branch dismisses only a
            // dialog that is visible.
            progressDialog.show();
        } else if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean isOnline() {
        return NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext());
    }

    @Override
    public void showOfflineError() {
        Snackbar.make(relativeLayoutRootContainer, R.string.rating_offline_error, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showFailure() {
        // Dismisses the dialog itself, so the failure message is shown with no loading indicator
        // even if setLoading(false) never comes.
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Snackbar.make(relativeLayoutRootContainer, R.string.rating_failure_message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void loadConsultantImage(String imageUrl) {
        // A null or empty URL leaves whatever the image view already shows; otherwise the URL goes
        // through Urls.getRuby and Picasso loads it with AvatarTransformation.
        if (!TextUtils.isEmpty(imageUrl)) {
            picasso.load(Urls.getRuby(imageUrl))
                    .transform(new AvatarTransformation())
                    .into(consultantImageView);
        }
    }
}
