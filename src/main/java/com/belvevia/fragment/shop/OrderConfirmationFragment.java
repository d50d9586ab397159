/*
 * Shows the confirmation screen after a shop order, displaying the price passed to newInstance as
 * formatted currency and replacing the top bar's buttons with a single Done text button. The price
 * travels as a string in the fragment arguments, is parsed with Double.valueOf in onViewCreated
 * and formatted by CurrencyFormatter. Pressing Done is reported to the host activity through
 * OrderConfirmationListener, which onAttach gets by casting the activity.
 */
package com.belvevia.fragment.shop;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvevia.fragment.BaseFragment;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.CurrencyFormatter;

import rw.babyl.R;

public class OrderConfirmationFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = OrderConfirmationFragment.class.getSimpleName();

    //
    // Listener
    //
    private OrderConfirmationListener listener;

    //
    // Interface
    //

    public interface OrderConfirmationListener {
        void onDoneClicked();
    }

    public static OrderConfirmationFragment newInstance(final String price) {
        OrderConfirmationFragment fragment = new OrderConfirmationFragment();
        Bundle args = new Bundle();
        // Stored as text under the key "price" and later parsed with Double.valueOf, so it must be
        // plain numeric text; for example "12.50" becomes 12.5 before formatting.
        args.putString("price", price);
        fragment.setArguments(args);
        return fragment;
    }

    //                                      _     _
    //     _____   _____ _ __ _ __(_) __| | ___
    //    / _ \ \ / / _ \ '__| '__| |/ _` |/ _ \
    //   | (_) \ V /  __/ |  | |  | | (_| |  __/
    //    \___/ \_/ \___|_|  |_|  |_|\__,_|\___|
    //

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_order_confirmation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String price = null;
        //----- Get our arguments ------
        if (getArguments() != null) {
            // "0.00" is used only when arguments exist but hold no "price" entry.
            price = getArguments().getString("price", "0.00");
        }

        // Hides the left top-bar button, so the bar offers no way back from this screen.
        setLeftButtonVisible(false);
        TextView textViewCours = (TextView) view.findViewById(R.id.subscription_cost_text_view);
        TextView textViewPrice = (TextView) view
                .findViewById(R.id.appointment_family_plan_text_view);
        textViewCours.setText(CurrencyFormatter.formatPrice(Double.valueOf(price)));

        //---------- Customize our Title bar and right button -----------

        setTitleResource(R.string.payment_confirmation_title);
        // Registers this fragment as the click listener; onClick acts only when the clicked view's
        // id is topbar_right_text_button.
        setRightTextButton(this, R.string.done);

    }

    //                    _     _
    //     ___ ___  _ __ | |__ (_) __ _
    //    / __/ _ \| '_ \| '_ \| |/ _` |
    //   | (_| (_) | | | | |_) | | (_| |
    //    \___\___/|_| |_|_.__/|_|\__, |
    //                            |___/
    //

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the cast fails the error is only logged and listener stays null.
            listener = (OrderConfirmationListener) activity;
        } catch (ClassCastException e) {
            AppLogger.logError(TAG, "onAttach() must implement OnListItemClickListener", e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Any other view id falls through to default and is ignored.
            case R.id.topbar_right_text_button:
                listener.onDoneClicked();
                break;
            default:
                break;
        }
    }

    @Override
    public int getTopBarColor() {
        return R.color.orange_bright;
    }

}
