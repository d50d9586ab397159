/*
 * Adds a top bar text button to the billing screen of BillingOverviewFragment, and the button
 * hands a pending payment step to the host activity. The host becomes the listener on attach and
 * is dropped on detach. onViewCreated asks it for the step's label once. Only a non-empty label
 * adds the button, and each tap then calls onPaymentFlowAction.
 */
package com.belvevia.fragment.payments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import rw.babyl.R;

/**
 * Billing history of the membership screen: the plan summary and past transactions (as in
 * BillingOverviewFragment). When the host has a pending payment step, its message shows as the
 * top bar action, which hands back to the host.
 */
public class BillingsFragment extends BillingOverviewFragment {

    public static final String TAG = BillingsFragment.class.getSimpleName();

    private OnBillingsInteractionListener interactionListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any context that is not the listener fails here, before a view exists. That is why
        // onViewCreated can call the listener without a null check.
        if (context instanceof OnBillingsInteractionListener) {
            interactionListener = (OnBillingsInteractionListener) context;
        } else {
            throw new ClassCastException(context + " must implement OnBillingsInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, a late tap on the button finds null and does nothing.
        interactionListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_billings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read only once per view creation, so a label the host changes later shows only after the
        // view is built again.
        String message = interactionListener.getPaymentFlowMessage();
        if (!TextUtils.isEmpty(message)) {
            setRightTextButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interactionListener != null) {
                        interactionListener.onPaymentFlowAction();
                    }
                }
            }, 0);
            setRightTextButtonText(message);
        }
    }

    /**
     * The host's pending payment step: its label (null or empty for none) and its action.
     */
    public interface OnBillingsInteractionListener {
        void onPaymentFlowAction();

        String getPaymentFlowMessage();
    }
}
