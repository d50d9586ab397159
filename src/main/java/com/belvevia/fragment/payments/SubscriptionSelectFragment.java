/*
 * Lists subscription plans for a patient, with a non-clickable header above the plans and a
 * promo-code entry footer below them. A chosen plan or an entered code is reported to the host
 * activity. The patient travels through the fragment arguments: newInstance puts it there and
 * onViewCreated reads it back while building the list view and footer. onActivityCreated, which
 * runs after onViewCreated, attaches an adapter built from the provider's plans and adds a cancel
 * button when the provider allows it. The host activity is cast separately to the listener and
 * data-provider interfaces, and onDetach clears both references.
 */
package com.belvevia.fragment.payments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.belvevia.adapter.SubscriptionAdapter;
import com.belvevia.fragment.TopBarFragment;
import com.belvevia.model.Patient;
import com.belvevia.model.payments.Plan;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.ViewUtils;
import com.belvevia.view.PromoCodeView;

import rw.babyl.R;

public class SubscriptionSelectFragment extends TopBarFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = SubscriptionSelectFragment.class.getSimpleName();

    /**
     * The patient is stored as a Serializable under the "PATIENT" key, which onViewCreated reads
     * back; a fragment created any other way has no arguments there.
     */
    public static SubscriptionSelectFragment newInstance(final Patient patient) {
        final Bundle args = new Bundle();

        args.putSerializable("PATIENT", patient);

        SubscriptionSelectFragment fragment = new SubscriptionSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public interface OnSubscriptionSelectedListener {
        void onSubscriptionSelected(Plan plan);
        void onPromoCodeEntered(String promoCode);
    }

    public interface SubscriptionDataProvider {
        Plan[] getPlans();
        Boolean isCancelable();
        void cancelSubscription();
    }

    private OnSubscriptionSelectedListener listener;
    private SubscriptionDataProvider dataProvider;
    private ListView subscriptionsList;
    private SubscriptionAdapter adapter;
    private Patient patient;
    private EditText promoCodeEdit;

    /**
     * Validates the footer's text field. An empty entry shows a short toast; otherwise the
     * keyboard is hidden and the raw, untrimmed text is passed to onPromoCodeEntered.
     */
    private final View.OnClickListener promoCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String promoCodeEntered = promoCodeEdit.getText().toString();
            if  (TextUtils.isEmpty(promoCodeEntered)) {
                Toast.makeText(getActivity().getApplicationContext(),
                        getResources().getString(R.string.payment_promo_code_empty_error), Toast.LENGTH_SHORT).show();
            } else {
                ViewUtils.hideKeyboard(getActivity(), promoCodeEdit);
                listener.onPromoCodeEntered(promoCodeEntered);
            }
        }
    };

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The two casts sit in separate try blocks, so an activity implementing only one interface
        // still gets that reference set; a failed cast is logged and leaves its field null.
        try {
            this.listener = (OnSubscriptionSelectedListener) activity;
        } catch (ClassCastException e) {
            AppLogger.logError(TAG, "onAttach() must implement SubscriptionSelectedInterface",
                    e);
        }
        try {
            this.dataProvider = (SubscriptionDataProvider) activity;
        } catch (ClassCastException e) {
            AppLogger.logError(TAG, "onAttach() must implement DataProtocol",
                    e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Depends on onViewCreated having already run, because patient and subscriptionsList are
        // assigned there and used here.
        final Plan[] plans = this.dataProvider.getPlans();
        // With null plans no adapter is created, and the adapter field stays null.
        if (plans != null) {
            adapter = new SubscriptionAdapter(getActivity(), plans, patient);
            subscriptionsList.setAdapter(adapter);
        }

        // The cancel button is added only when the provider reports true; tapping it delegates the
        // cancellation to the provider.
        if (dataProvider.isCancelable()) {
            setLeftTextButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataProvider.cancelSubscription();
                }
            }, R.string.consultation_subscription_cancel);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subscriptions_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read here, before onActivityCreated passes it to the adapter.
        patient = (Patient) getArguments().getSerializable("PATIENT");

        this.setTitleResource(R.string.payment_subscription_list_title);

        subscriptionsList = (ListView) view.findViewById(R.id.subscriptions_list_view);
        subscriptionsList.setOnItemClickListener(this);

        View subscriptionsHeader = LayoutInflater.from(getActivity())
                .inflate(R.layout.list_header_select_subscription, null);

        // Added as not selectable, and it shifts list positions by one relative to the adapter,
        // which onItemClick subtracts.
        subscriptionsList.addHeaderView(subscriptionsHeader, null, false);

        // The footer is added here, after the header and before onActivityCreated calls
        // setAdapter; older platform versions of ListView reject header and footer views added
        // after an adapter is set.
        addPromoCodeFooter();
    }

    @Override
    public int getTopBarColor() {
        return R.color.orange_bright;
    }

    @Override
    protected void onBackRequested() {
        // Hides the promo-code keyboard before the back action proceeds.
        ViewUtils.hideKeyboard(getActivity(), promoCodeEdit);
        super.onBackRequested();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
        this.dataProvider = null;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
        // List positions include the header views, so they are converted to adapter indexes; e.g.
        // with one header, tapping list position 1 reads plan 0.
        final Plan plan = adapter.getItem(position - subscriptionsList.getHeaderViewsCount());
        // The plan is looked up before this check, so a tap after detach still reads the adapter
        // but notifies nobody.
        if (listener != null) {
            ViewUtils.hideKeyboard(getActivity(), promoCodeEdit);
            listener.onSubscriptionSelected(plan);
        }
    }

    /**
     * Builds the footer from a PromoCodeView, switches its text field to plain text with
     * suggestions off, and wires its submit button to promoCodeClickListener. It must run after
     * subscriptionsList is assigned.
     */
    private void addPromoCodeFooter() {
        PromoCodeView promoCodeView = new PromoCodeView(getActivity());
        promoCodeEdit = (EditText) promoCodeView.findViewById(
                R.id.select_subscription_promo_code_edit_text);
        promoCodeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        View submitPromoCodeButton = promoCodeView.findViewById(
                R.id.select_subscription_promo_code_btn);
        submitPromoCodeButton.setOnClickListener(promoCodeClickListener);
        subscriptionsList.addFooterView(promoCodeView, null, false);
    }
}
