/*
 * Shows the current patient's billing summary as a list header, with the patient's transactions
 * listed below it. onViewCreated starts a TransactionListGet request, builds the header from the
 * activity's SubscriptionDataProvider and binds a TransactionAdapter over the transactions list.
 * When the request succeeds, transactionListener refills that same list in reverse natural order
 * and notifies the adapter. Clicks on the top bar's right button are forwarded to the
 * OnBillingOverviewListener host.
 */
package com.belvevia.fragment.payments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevia.adapter.TransactionAdapter;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.RequestListenerErrorProcessed;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.payments.TransactionListGet;
import com.belvevia.fragment.TopBarFragment;
import com.belvevia.model.Patient;
import com.belvevia.model.payments.Transaction;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.CommonUtils;
import com.belvevia.utils.CurrencyFormatter;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.LocaleUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import rw.babyl.R;

public class BillingOverviewFragment extends TopBarFragment implements View.OnClickListener {

    /**
     * Formats the next billing date as two-digit day and month and a four-digit year, separated by
     * slashes, in the app locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", LocaleUtils.getAppLocale());
    /**
     * Shared with the adapter: the request listener changes this same instance, so it is cleared
     * and refilled, never replaced.
     */
    private List<Transaction> transactions = new ArrayList<>();

    private TransactionAdapter adapter;

    private OnBillingOverviewListener listener;
    /**
     * Source of the current patient for the header; onAttach must set it before onViewCreated,
     * because addPatientHeader dereferences it.
     */
    private CurrentSubscriptionFragment.SubscriptionDataProvider dataProvider;

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_billing_overview, container, false);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Each cast failure is only logged, which leaves that field null instead of stopping the
        // attachment.
        try {
            listener = (OnBillingOverviewListener) activity;
        } catch (ClassCastException e) {
            String tag = "BillingOverviewFragment";
            AppLogger.logError(tag, "onAttach() must implement OnBillingOverviewListener", e);
        }
        try {
            dataProvider = (CurrentSubscriptionFragment.SubscriptionDataProvider) activity;
        } catch (ClassCastException e) {
            String tag = "BillingOverviewFragment";
            AppLogger.logError(tag, "onAttach() must implement DataProtocol", e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only listener is cleared here, and onClick ignores clicks while it is null.
        listener = null;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Progress is shown and the request started before the list and adapter are built;
        // transactionListener hides progress and fills transactions when the response arrives.
        showProgress(true);
        new TransactionListGet().execute(getActivity(), transactionListener);

        ListView list = (ListView) view.findViewById(android.R.id.list);
        setTitle(getString(R.string.settings_membership_billing_history));
        // The header is added before setAdapter, which older ListView versions require.
        addPatientHeader(list);
        adapter = new TransactionAdapter(getActivity(), transactions);
        list.setAdapter(adapter);
    }

    @Override
    public void onClick(final View v) {
        if (listener != null) {
            // Only the top bar's right text button is handled; other ids do nothing.
            switch (v.getId()) {
                case R.id.topbar_right_text_button:
                    listener.onTopbarRightClick();
                    break;
            }
        }

    }

    @Override
    public int getTopBarColor() {
        return R.color.orange_bright;
    }

    /**
     * Builds a non-selectable header from the current patient. A default plan shows dashes for
     * card, due date and amount. Otherwise, when a subscription exists, those fields show the card
     * name or N/A, the parsed next billing date or N/A, and the price. With neither, those three
     * keep the layout's text.
     */
    private void addPatientHeader(final ListView list) {
        View headerView = View.inflate(getActivity(), R.layout.list_header_billing_overview, null);

        TextView planDataTextView = (TextView) headerView.findViewById(R.id.plan_data_text_view);
        TextView paymentDataTextView = (TextView) headerView.findViewById(R.id.payment_data_text_view);
        TextView dueDataTextView = (TextView) headerView.findViewById(R.id.due_data_text_view);
        TextView amountDataTextView = (TextView) headerView.findViewById(R.id.amount_data_text_view);
        TextView codeTextView = (TextView) headerView.findViewById(R.id.code_text_view);
        TextView codeDataTextView = (TextView) headerView.findViewById(R.id.code_data_text_view);

        Patient patient = dataProvider.getCurrentPatient();
        planDataTextView.setText(patient.getPlan().getTitle());

        if (patient.getPlan().getIsDefault()) {
            paymentDataTextView.setText("-");
            dueDataTextView.setText("-");
            amountDataTextView.setText("-");
        } else if (patient.getSubscription() != null) {

            paymentDataTextView
                    .setText(patient.getSubscription().getCreditCard() == null ? "N/A"
                            : patient.getSubscription().getCreditCard().getDisplayName());

            if (patient.getSubscription().getNextBillingDate() != null) {
                Date nextBillingDate = CommonUtils.parseDate(patient.getSubscription().getNextBillingDate());
                dueDataTextView.setText(dateFormat.format(nextBillingDate));
            } else {
                dueDataTextView.setText("N/A");
            }

            // With a promotion the subscription's price is shown; without one, the plan's price
            // for this patient.
            Double price = patient.getPromotion() != null ? patient.getSubscription().getPrice()
                    : patient.getPlan().getPriceForPatient(patient);
            amountDataTextView.setText(CurrencyFormatter.formatPrice(price));
        }

        // The code label and its value are shown together, and only when the patient has a
        // promotion.
        if (patient.getPromotion() != null) {
            codeDataTextView.setText(patient.getPromotion().getName());
            codeDataTextView.setVisibility(View.VISIBLE);
            codeTextView.setVisibility(View.VISIBLE);
        } else {
            codeDataTextView.setVisibility(View.GONE);
            codeTextView.setVisibility(View.GONE);
        }

        // A null data object and false for isSelectable keep the header from acting as a clickable
        // list item.
        list.addHeaderView(headerView, null, false);
    }

    private final RequestListener<Transaction[]> transactionListener =
            new RequestListenerErrorProcessed<Transaction[]>() {

                @Override
                public void onRequestComplete(
                        final Response<Transaction[]> response,
                        final String message) {

                    // Returns without touching any views once the fragment is no longer attached.
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    // Progress is hidden before the finishing check, so it is cleared on every
                    // response while attached.
                    showProgress(false);

                    if (!activity.isFinishing()) {
                        if (response.isSuccess()) {
                            Transaction[] transactionArray = response.getData();
                            // Sorts the array in place by the reverse of Transaction's natural
                            // ordering before it replaces the list contents.
                            Arrays.sort(transactionArray, Collections.reverseOrder());

                            transactions.clear();
                            transactions.addAll(Arrays.asList(transactionArray));
                            adapter.notifyDataSetChanged();
                        } else {
                            // Only a non-empty user-facing error is shown; any other failure
                            // leaves the list unchanged without a message.
                            final String error = response.getUserResponseError();

                            if (!TextUtils.isEmpty(error)) {
                                DialogUtils.getInstance().showMessage(getActivity(), error);
                            }
                        }
                    }
                }
            };

    /**
     * Implemented by the host activity to handle the top bar's right button.
     */
    public interface OnBillingOverviewListener {

        void onTopbarRightClick();
    }
}
