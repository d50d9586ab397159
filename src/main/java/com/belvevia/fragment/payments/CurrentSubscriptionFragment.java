/*
 * Shows the current patient and their family patients with their subscriptions. The top-bar button
 * toggles an editing mode. In that mode a tapped row is passed to the host activity, and a
 * subscription can be cancelled. The host activity must implement both nested interfaces: onAttach
 * casts it to each one and rethrows on failure, and onViewCreated reads the patients from it to
 * build the adapter. Cancelling opens a confirmation dialog and then sends a SubscriptionDelete
 * request; its listener writes the returned subscription and promotion back into the chosen
 * patient and redraws the list. The adapter reads isEditing back through patientAdapterListener,
 * so every change to that flag is followed by notifyDataSetChanged.
 */
package com.belvevia.fragment.payments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belvevia.adapter.CurrentSubscriptionAdapter;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.RequestListenerErrorProcessed;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.payments.SubscriptionDelete;
import com.belvevia.fragment.BaseFragment;
import com.belvevia.model.Patient;
import com.belvevia.model.payments.SubscriptionDeleteConfirmation;
import com.belvevia.utils.DialogUtils;

import java.util.List;

import rw.babyl.R;

/**
 * A {@link Fragment} subclass.
 */
public class CurrentSubscriptionFragment extends BaseFragment implements
        AdapterView.OnItemClickListener
{
    public static final String TAG = CurrentSubscriptionFragment.class.getSimpleName();

    /**
     * Implemented by the host activity; it receives the patient whose row was tapped while editing
     * mode is on.
     */
    public interface OnCurrentSubscriptionInteractionListener
    {
        void onPatientSelected(Patient patient);
    }

    /**
     * Implemented by the host activity; it is read when the view is created and again in refresh.
     */
    public interface SubscriptionDataProvider
    {
        Patient getCurrentPatient();

        List<Patient> getPatients();
    }

    private OnCurrentSubscriptionInteractionListener iInteractionListener;


    private SubscriptionDataProvider iDataProvider;

    private ListView listView;
    private CurrentSubscriptionAdapter adapter;
    /**
     * Patient whose cancellation is in progress; it is set before the dialog opens and read by
     * subscriptionDeleteListener to store the server's answer.
     */
    private Patient selectedPatient = null;

    /**
     * Read by the adapter through patientAdapterListener.isEditing(), so rows are drawn
     * differently while it is true.
     */
    private boolean isEditing = false;
    /**
     * Set while the cancel dialog is open, so that a second cancel tap cannot open another dialog.
     */
    private boolean isCancelling = false;

    private List<Patient> patients;
    private Patient currentPatient;

    private final View.OnClickListener editClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            setEditing(!isEditing);
        }
    };

    /**
     * Runs when the delete request finishes. The UI is touched only if the activity still exists
     * and is not finishing. On success the fragment leaves editing mode, copies the new
     * subscription and promotion into selectedPatient, redraws the list and shows the
     * server-supplied title, text and button. On failure it shows the user-facing error, but only
     * when that error is not empty.
     */
    private final RequestListener<SubscriptionDeleteConfirmation> subscriptionDeleteListener =
            new RequestListenerErrorProcessed<SubscriptionDeleteConfirmation>()
            {
                @Override
                public void onRequestComplete(Response<SubscriptionDeleteConfirmation> response,
                                              String processedError)
                {
                    // Progress is hidden before the activity check, so the spinner stops even when
                    // the screen is going away.
                    showProgress(false);

                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing())
                    {
                        if (response.isSuccess())
                        {
                            SubscriptionDeleteConfirmation confirmation = response.getData();
                            setEditing(false);
                            isCancelling = false;
                            // Depends on selectedPatient having been set in onCancelSubscription
                            // before the request was sent.
                            selectedPatient.setSubscription(confirmation.getSubscription());
                            selectedPatient.setPromotion(confirmation.getPromotion());
                            adapter.notifyDataSetChanged();

                            DialogUtils.getInstance()
                                    .showConfirmDialog(getActivity(), confirmation.getTitle(),
                                            confirmation.getText(), null,
                                            confirmation.getButtonText(), null);
                        }
                        else
                        {
                            String error = response.getUserResponseError();
                            if (!TextUtils.isEmpty(error))
                            {
                                DialogUtils.getInstance().showMessage(getActivity(), error);
                            }
                        }
                    }
                }
            };

    private final CurrentSubscriptionAdapter.SubscriptionActionListener patientAdapterListener =
            new CurrentSubscriptionAdapter.SubscriptionActionListener()
            {
                // Shows progress and opens the confirmation dialog unless one is already open.
                // Proceed clears the guard and sends the delete request, and progress stays on
                // until subscriptionDeleteListener hides it. No thanks hides progress and clears
                // the guard.
                @Override
                public void onCancelSubscription(final Patient patient)
                {
                    if (!isCancelling)
                    {
                        showProgress(true);
                        isCancelling = true;
                        selectedPatient = patient;
                        new MaterialDialog.Builder(getActivity())
                                .title(R.string.settings_subscription_cancel_promotion)
                                .content(R.string.settings_subscription_cancel_promotion)
                                .positiveText(R.string.settings_subscription_proceed)
                                .negativeText(R.string.settings_subscription_nothanks)
                                .autoDismiss(true)
                                .callback(new MaterialDialog.ButtonCallback()
                                {
                                    @Override
                                    public void onPositive(MaterialDialog dialog)
                                    {
                                        isCancelling = false;
                                        // The request is built from the patient passed to this
                                        // callback, which is the same object stored in
                                        // selectedPatient.
                                        SubscriptionDelete delete =
                                                (SubscriptionDelete) new SubscriptionDelete().withEntry(
                                                        patient.getSubscription());
                                        delete.execute(getActivity(), subscriptionDeleteListener);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog)
                                    {
                                        showProgress(false);
                                        isCancelling = false;
                                    }
                                }).show();
                    }
                }

                @Override
                public boolean isEditing()
                {
                    return isEditing;
                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_current_subscription, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        setTitleResource(R.string.settings_subscription);

        // iDataProvider is set in onAttach, which runs before this method, so it is available
        // here.
        patients = iDataProvider.getPatients();
        currentPatient = iDataProvider.getCurrentPatient();

        listView = (ListView) view.findViewById(R.id.subscriptions_current_list_view);
        adapter = new CurrentSubscriptionAdapter(getActivity(), currentPatient, patients, patientAdapterListener);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(this);

        // The Edit button appears only when a patient has a subscription whose plan is marked
        // default: first the current patient is checked, then the rest of the list. For example,
        // if the current patient has no subscription but one family member has a default plan, the
        // button is still shown.
        if (iDataProvider.getCurrentPatient().getSubscription() != null &&
            iDataProvider.getCurrentPatient().getSubscription().getPlan()
                    .getIsDefault())
        {
            setRightTextButton(this.editClickListener, R.string.settings_subscription_edit);
        }
        else if (iDataProvider.getPatients().size() > 0 &&
                 hasDefaultPlan(iDataProvider.getPatients()))
        {
            setRightTextButton(this.editClickListener, R.string.settings_subscription_edit);
        }
    }

    /**
     * Returns true at the first patient whose subscription plan is default, and false when none is
     * found or the list is empty.
     */
    private boolean hasDefaultPlan(List<Patient> patientList)
    {
        boolean result = false;

        for (Patient patient : patientList)
        {
            if (patient.getSubscription() != null &&
                patient.getSubscription().getPlan().getIsDefault())
            {
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented the callback interface. If
        // not, it throws an exception
        try
        {
            // Both casts rethrow with a clearer message, so a host activity lacking either
            // interface fails at attach time.
            this.iInteractionListener = (OnCurrentSubscriptionInteractionListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString()
                                         + " must implement OnCurrentSubscriptionInteractionListener");
        }

        try
        {
            this.iDataProvider = (SubscriptionDataProvider) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement DataProtocol");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Only the interaction listener is cleared, so row taps do nothing after detach;
        // iDataProvider keeps its reference.
        iInteractionListener = null;
    }

    @Override
    public int getTopBarColor()
    {
        return R.color.orange_bright;
    }

    /**
     * Stores the flag and redraws the rows so the adapter picks up the new value. It then switches
     * the button label between the Done and Edit texts. The null checks let refresh call this
     * before the view exists or after the activity is gone.
     */
    private void setEditing(Boolean editing)
    {
        this.isEditing = editing;
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
        if (getActivity() != null)
        {
            String headerText = this.isEditing ? getString(R.string.settings_subscription_done) :
                    getString(R.string.settings_payment_card_edit);
            setRightTextButtonText(headerText);
        }
    }

    /**
     * Taps are passed on only in editing mode and only while a listener is attached.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (iInteractionListener != null && isEditing)
        {
            iInteractionListener.onPatientSelected(adapter.getPatient(position));
        }
    }

    /**
     * Re-reads the patients and the current patient from the provider. Only the current patient is
     * given to the adapter; the re-read list is just stored in the field. Editing mode is always
     * switched off at the end, even when the adapter does not exist yet.
     */
    public void refresh()
    {
        if (adapter != null && iDataProvider != null)
        {
            patients = iDataProvider.getPatients();
            currentPatient = iDataProvider.getCurrentPatient();
            adapter.setCurrentPatient(currentPatient);
            adapter.notifyDataSetChanged();
        }

        //collaps edit button
        setEditing(false);
    }
}
