/*
 * Shows a waiting screen while PatientQueuePresenter checks the queue status. The check runs on
 * each resume and on the Snackbar's retry action. The presenter answers through QueueView calls:
 * switch between a progress bar and a message, show an offline Snackbar, or open the home screen.
 * QueueFragmentMembersInjector sets navigator, and QueueFragment_ViewBinding fills the three view
 * fields.
 */
package com.belvevia.v2.onboarding.view;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.v2.onboarding.di.QueueComponent;
import com.belvevia.v2.onboarding.presenter.PatientQueuePresenter;
import com.belvevia.v2.util.IntentFactory;
import com.belvevia.v2.util.NetworkUtils;

import rw.babyl.R;

public class QueueFragment extends BaseMvpFragment<QueueView, PatientQueuePresenter, Object> implements QueueView {

    /**
     * Null until QueueFragmentMembersInjector runs, and openNextScreen depends on it.
     */
    IntentFactory navigator;
    @BindView(R.id.text_view_queue_message)
    TextView textViewQueueMessage;

    @BindView(R.id.progress_bar_queue_status_update)
    ProgressBar progressBarQueueStatusUpdate;

    @BindView(R.id.frame_layout_queue_root)
    ViewGroup viewGroupRootLayout;

    public QueueFragment() {
    }

    @Override
    public boolean isOnline() {
        return NetworkUtils.isNetworkAvailable(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v2_fragment_queue;
    }

    @Override
    protected void injectDependencies() {
        ((QueueComponent) getComponent(QueueComponent.class)).inject(this);
    }

    @Override
    public void showMessage() {
        // INVISIBLE instead of GONE keeps each view's layout space, so switching between message
        // and progress does not move the other content.
        progressBarQueueStatusUpdate.setVisibility(View.INVISIBLE);
        textViewQueueMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void openNextScreen() {
        // The activity is finished after the home intent starts, so pressing back from home does
        // not return to the queue screen.
        getActivity().startActivity(navigator.createHomeIntent(getContext()));
        getActivity().finish();
    }

    @Override
    public void showProgress() {
        textViewQueueMessage.setVisibility(View.INVISIBLE);
        progressBarQueueStatusUpdate.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOfflineError() {
        // LENGTH_INDEFINITE keeps the Snackbar up until it is dismissed, and its retry action runs
        // the same check as onResume.
        Snackbar.make(viewGroupRootLayout, R.string.general_offline_error, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.general_retry, this::onRetryClicked)
                .show();
    }

    private void onRetryClicked(View view) { getPresenter().checkPatientQueued(); }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, so coming back from the background refreshes the queue
        // status.
        getPresenter().checkPatientQueued();
    }
}
