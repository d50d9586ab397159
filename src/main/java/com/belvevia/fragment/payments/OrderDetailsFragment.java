/*
 * Shows an order summary: the order lines in a list, and a footer with a subtitle, the chosen
 * payment card, the total price and the delivery address. A Pay button sits on the right of the
 * top bar, and a Cancel button on the left when the order allows it. All data comes from the host
 * activity through OrderDetailsDataProvider, and onAttach requires the host to implement all four
 * interfaces. Pay is enabled only when a card exists and, for priced orders, a patient address has
 * been saved. Card taps in the footer and taps on the address row are reported back to the host.
 */
package com.belvevia.fragment.payments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvevia.adapter.OrderDetailAdapter;
import com.belvevia.controllers.payment.PaymentCardHelper;
import com.belvevia.fragment.BaseFragment;
import com.belvevia.model.Patient;
import com.belvevia.model.payments.OrderDetail;
import com.belvevia.model.payments.PaymentCard;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.CurrencyFormatter;
import com.belvevia.utils.LocaleUtils;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.view.PaymentCardView;

import java.util.List;

import rw.babyl.R;

/**
 * A {@link Fragment} subclass.
 */
public class OrderDetailsFragment extends BaseFragment implements PaymentCardView.PaymentCardListener
{
    public static final String TAG = OrderDetailsFragment.class.getSimpleName();

    /**
     * Implemented by the host activity and read only while the view is being built.
     */
    public interface OrderDetailsDataProvider
    {
        List<OrderDetail> getOrderDetails();

        PaymentCard getPaymentCard();

        String getTotalPrice();

        /**
         * Decides whether the left top-bar Cancel button is added.
         */
        Boolean canCancel();

        void onCancelClicked();

        boolean isCancelled();

        String getSubTitle();

        Patient getPatient();
    }

    public interface OnPayClickListener
    {
        void onPayClicked();
    }

    public interface OnPaymentCardChangeListener
    {
        void onPaymentCardChanged();
    }

    public interface OnAddressClickListener
    {
        void onAddressClicked();
    }

    private OnPayClickListener payClickListener;

    private OnPaymentCardChangeListener paymentCardListener;

    private OnAddressClickListener listItemListener;

    private OrderDetailsDataProvider dataProvider;

    private OrderDetailAdapter orderDetailsAdapter;

    /**
     * Passes a Pay tap to the host; payClickListener is set in onAttach.
     */
    private final View.OnClickListener payButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            payClickListener.onPayClicked();
        }
    };

    /**
     * Each of the four casts logs the failure and then rethrows, so a host activity missing any
     * interface fails at attach time.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            this.payClickListener = (OnPayClickListener) activity;
        }
        catch (ClassCastException e)
        {
            AppLogger.logError(TAG, e.getMessage(), e);
            throw new ClassCastException(
                    activity.toString() + " must implement OnPayClickListener");
        }

        try
        {
            this.dataProvider = (OrderDetailsDataProvider) activity;
        }
        catch (ClassCastException e)
        {
            AppLogger.logError(TAG, e.getMessage(), e);
            throw new ClassCastException(activity.toString() + " must implement DataProtocol");
        }

        try
        {
            paymentCardListener = (OnPaymentCardChangeListener) activity;
        }
        catch (ClassCastException e)
        {
            AppLogger.logError(TAG, e.getMessage(), e);
            throw new ClassCastException(
                    activity.toString() + " must implement PaymentCardView.OnPaymentCardClickListener");
        }

        try
        {
            listItemListener = (OnAddressClickListener) activity;
        }
        catch (ClassCastException e)
        {
            AppLogger.logError(TAG, e.getMessage(), e);
            throw new ClassCastException(
                    activity.toString() + " must implement OnListItemClickListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_order_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setTitleResource(R.string.payment_orderdetails_title);

        // The Pay button is set up before the list, using the card and price state that exists
        // when the view is created.
        updatePayButton();

        final List<OrderDetail> details = dataProvider.getOrderDetails();
        boolean cancelable = dataProvider.canCancel();
        if (cancelable)
        {
            setLeftTextButton(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dataProvider.onCancelClicked();
                }
            }, R.string.payment_cancel);
        }

        // With null details neither the adapter nor the footer is created, so the card, total and
        // address are not shown.
        if (details != null)
        {
            orderDetailsAdapter = new OrderDetailAdapter(getActivity(), details);

            ListView listView = (ListView) view.findViewById(android.R.id.list);
            addFooter(listView);

            listView.setAdapter(orderDetailsAdapter);
        }
    }

    /**
     * Starts from whether the payment card has been created. If a total price is present and no
     * patient address is saved, Pay is disabled. For example, a created card, price "12.50" and an
     * empty address give a disabled button in the disabled colour.
     */
    private void updatePayButton()
    {
        setRightTextButton(payButtonClickListener, R.string.payment_orderdetails_pay);
        boolean enabled = dataProvider.getPaymentCard().isCreated();
        boolean validate = !TextUtils.isEmpty(dataProvider.getTotalPrice());
        if (validate && TextUtils.isEmpty(PreferencesManager.getInstance().getPatientAddress()))
        {
            enabled = false;
        }

        setRightTextButtonEnabled(enabled, enabled ? R.color.orange_bright : R.color.subscription_menu_font_disable);
    }

    private void addFooter(ListView listView)
    {
        // Inflated without a parent because the ListView takes ownership in addFooterView.
        View footerView = getActivity().getLayoutInflater().inflate(R.layout.list_footer_order_details, null, false);

        // setSubTitle runs first; the price block below may hide the same text view again.
        setSubTitle(footerView);

        PaymentCardView paymentCardView = (PaymentCardView) footerView.findViewById(R.id.payment_card_view);

        // This fragment is the card listener, so card taps arrive in onAddCardSelected and
        // onCardSelected.
        paymentCardView.bindCard(new PaymentCardHelper(), dataProvider.getPaymentCard(), this);

        paymentCardView.setClickable(true);
        // The total, address and location block is built only for orders with a total price, and
        // it always hides the subtitle view.
        if (!TextUtils.isEmpty(dataProvider.getTotalPrice()))
        {
            TextView tvTotal = (TextView) footerView.findViewById(R.id.tvTotal);
            TextView tvAddress = (TextView) footerView.findViewById(R.id.tvAddress);
            ImageView location_imgage_view = (ImageView) footerView.findViewById(R.id.location_image_view);
            TextView tvLocationInfo = (TextView) footerView.findViewById(R.id.order_details_sub_title_text_view);
            tvLocationInfo.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(PreferencesManager.getInstance().getPatientAddress()))
            {
                tvAddress.setText(PreferencesManager.getInstance().getPatientAddress());
            }

            tvTotal.setVisibility(View.VISIBLE);
            // The price string is parsed with Double.valueOf, so text that is not a number throws
            // NumberFormatException here.
            String priceformatted = CurrencyFormatter.formatPrice(Double.valueOf(dataProvider.getTotalPrice()));
            tvTotal.setText(String.format(LocaleUtils.getAppLocale(), "%s %s",
                    getString(R.string.payment_total_price), priceformatted));


            RelativeLayout address_view = (RelativeLayout) footerView.findViewById(R.id.layout_address);

            address_view.setVisibility(View.VISIBLE);

            address_view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The null check keeps a tap from failing when no address listener is set.
                    if (listItemListener != null)
                    {
                        listItemListener.onAddressClicked();
                    }
                }
            });
        }
        // The footer is added as not selectable, so tapping it does not count as a list item
        // click.
        listView.addFooterView(footerView, null, false);
    }

    /**
     * Chooses the footer subtitle in order of priority. An explicit subtitle wins. Otherwise, if
     * the first order line is named "subscription" (any case), the cancellation message is shown.
     * Otherwise the same message is shown if the patient's plan exists and is not default. In both
     * message cases the view is hidden again once the order is cancelled. The second branch reads
     * element 0, so getOrderDetails must not be empty when the subtitle is empty.
     */
    private void setSubTitle(View footerView)
    {
        String subTitle = dataProvider.getSubTitle();

        if (!TextUtils.isEmpty(subTitle))
        {
            TextView textView = (TextView) footerView.findViewById(R.id.order_details_sub_title_text_view);
            textView.setVisibility(View.VISIBLE);
            textView.setText(subTitle);
        }
        else if (dataProvider.getOrderDetails().get(0).getName().compareToIgnoreCase("subscription") == 0)
        {
            TextView textView = (TextView) footerView.findViewById(R.id.order_details_sub_title_text_view);

            textView.setVisibility(View.VISIBLE);
            textView.setText(getString(R.string.payment_order_cancellation_message));

            if (dataProvider.isCancelled())
            {
                textView.setVisibility(View.GONE);
            }
        }
        else if (dataProvider.getPatient() != null && dataProvider.getPatient().getSubscription() != null
                && dataProvider.getPatient().getSubscription().getPlan() != null
                && !dataProvider.getPatient().getSubscription().getPlan().getIsDefault())
        {
            TextView textView = (TextView) footerView.findViewById(R.id.order_details_sub_title_text_view);

            textView.setVisibility(View.VISIBLE);
            textView.setText(getString(R.string.payment_order_cancellation_message));

            if (dataProvider.isCancelled())
            {
                textView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        // Only the pay and card listeners are cleared; dataProvider and listItemListener keep
        // their references.
        payClickListener = null;
        paymentCardListener = null;
    }

    @Override
    public int getTopBarColor()
    {
        return R.color.orange_bright;
    }

    /**
     * Adding a card and choosing a card both make the same change call to the host; the selected
     * card itself is not passed on.
     */
    @Override
    public void onAddCardSelected()
    {
        paymentCardListener.onPaymentCardChanged();
    }

    @Override
    public void onCardSelected(PaymentCard card)
    {
        paymentCardListener.onPaymentCardChanged();
    }
}
