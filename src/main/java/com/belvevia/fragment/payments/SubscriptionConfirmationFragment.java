/*
 * Shows the subscription confirmation: the price from the host's SubscriptionPriceProvider, a Done
 * button on the top bar and a family-plan link. The fragment is the click listener for both, and
 * onClick tells them apart by view id and passes them to the host's OnPaymentConfirmationListener.
 * Cast failures in onAttach are only logged, so either reference can be null.
 */
package com.belvevia.fragment.payments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvevia.activity.payments.PaymentActionListener;
import com.belvevia.fragment.BaseFragment;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.CurrencyFormatter;

import rw.babyl.R;

/**
 * A {@link android.app.Fragment} subclass.
 */
public class SubscriptionConfirmationFragment extends BaseFragment implements View.OnClickListener
{
    public static final String TAG = SubscriptionConfirmationFragment.class.getSimpleName();

    /**
     * Extends PaymentActionListener, whose onPaymentAction is what the family-plan link triggers.
     */
    public interface OnPaymentConfirmationListener extends PaymentActionListener
    {
        void onDoneClicked();
    }

    public interface SubscriptionPriceProvider
    {
        Double getPrice();
    }

    private OnPaymentConfirmationListener listener;

    private SubscriptionPriceProvider dataProvider;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            listener = (OnPaymentConfirmationListener) activity;
        }
        catch (ClassCastException e)
        {
            // Only logged; listener stays null and onClick then ignores every tap.
            AppLogger.logError(TAG, "onAttach() must implement OnPaymentConfirmationListener", e);
        }

        try
        {
            dataProvider = (SubscriptionPriceProvider) activity;
        }
        catch (ClassCastException e)
        {
            AppLogger.logError(TAG, "onAttach() must implement DataProtocol", e);
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // dataProvider is not cleared here; clearing listener makes clicks after detach do
        // nothing.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_subscription_confirmation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        setLeftButtonVisible(false);

        TextView subscriptionCostTextView =
                (TextView) view.findViewById(R.id.subscription_cost_text_view);
        TextView addPatient =
                (TextView) view.findViewById(R.id.appointment_family_plan_text_view);

        // A null price leaves the cost text as the layout defines it; otherwise it is shown
        // through CurrencyFormatter.
        Double price = dataProvider.getPrice();
        if (price != null)
        {
            subscriptionCostTextView.setText(CurrencyFormatter.formatPrice(price));
        }

        addPatient.setOnClickListener(this);
        setTitleResource(R.string.payment_confirmation_title);
        // This fragment also handles the top-bar button, which onClick picks out by the id
        // topbar_right_text_button.
        setRightTextButton(this, R.string.done);
    }

    @Override
    public int getTopBarColor()
    {
        return R.color.orange_bright;
    }

    @Override
    public void onClick(View v)
    {
        if (listener != null)
        {
            // Done goes to onDoneClicked and the family-plan link to onPaymentAction; any other id
            // is ignored.
            switch (v.getId())
            {
                case R.id.topbar_right_text_button:
                    listener.onDoneClicked();
                    break;
                case R.id.appointment_family_plan_text_view:
                    listener.onPaymentAction();
                    break;
                default:
                    break;
            }
        }
    }
}
