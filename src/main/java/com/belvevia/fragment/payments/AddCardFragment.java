/*
 * Collects a new card's number, expiry, security code and, for region 1, a billing postcode, and
 * hands a NewPaymentCard to the host listener when Save is tapped. Fields can be typed or filled
 * from a card.io scan returned in onActivityResult. readCard validates in order, number then
 * expiry then code, stops at the first failure with the error shown, and picks the three- or
 * four-argument NewPaymentCard by whether a postcode was given. A TextWatcher regroups the number
 * in fours as it changes, and isValidCardNumber checks length and the Luhn digit.
 */
package com.belvevia.fragment.payments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvevia.controllers.DateSelectionListener;
import com.belvevia.controllers.payment.ExpiryDateController;
import com.belvevia.controllers.payment.PaymentCardHelper;
import com.belvevia.fragment.TopBarFragment;
import com.belvevia.model.payments.NewPaymentCard;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.ViewUtils;
import com.belvevia.view.CustomEditText;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import rw.babyl.R;

/**
 * Form for a new payment card: number, expiry date, security code and (in the UK) the billing
 * postcode, typed in or scanned with card.io. A valid card goes to the host activity through
 * AddCardListener, which posts it (encrypted) to the platform.
 */
public class AddCardFragment extends TopBarFragment {

    public static final String TAG = AddCardFragment.class.getSimpleName();

    /**
     * Request code that links startActivityForResult for the scan to onActivityResult.
     */
    private static final int SCAN_CARD_REQUEST = 42001;
    private static final int REGION_UK = 1;

    private AddCardListener listener;
    private CustomEditText cardNumberEdit;
    private CustomEditText cvvEdit;
    private CustomEditText postcodeEdit;
    private View postcodeLayout;
    private EditText dateErrorEdit;
    private ExpiryDateController expiryController;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AddCardListener) {
            listener = (AddCardListener) context;
        } else {
            throw new ClassCastException(context + " must implement AddCardListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adding_payment_card, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleResource(R.string.settings_payment_card_title);
        // Save in the top bar runs saveClickListener, which reads and validates the form.
        setRightTextButton(saveClickListener, R.string.settings_payment_card_save);

        cardNumberEdit = (CustomEditText) view.findViewById(R.id.number_data_edit_text);
        cardNumberEdit.setHintText(getString(R.string.fragment_add_card_number_hint));
        cardNumberEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Spaces are allowed because the watcher inserts them between groups of four.
        cardNumberEdit.getEditText().setKeyListener(android.text.method.DigitsKeyListener.getInstance("0123456789 "));
        cardNumberEdit.getEditText().addTextChangedListener(cardNumberWatcher);

        TextView expiryView = (TextView) view.findViewById(R.id.payment_data_text_view);
        dateErrorEdit = (EditText) view.findViewById(R.id.edit_text_date_error);
        // The error field only displays the expiry error; it takes no typing.
        dateErrorEdit.setInputType(InputType.TYPE_NULL);
        // On each date choice the controller checks the date and shows any error in dateErrorEdit;
        // expiryController is assigned by the time a date can be chosen, so the listener can use
        // it.
        expiryController = new ExpiryDateController(getActivity(), expiryView, new DateSelectionListener() {
            @Override
            public void onDateSelected(Date date) {
                expiryController.validate(dateErrorEdit);
            }
        }, null);

        cvvEdit = (CustomEditText) view.findViewById(R.id.due_data_text_view);
        cvvEdit.setHintText(getString(R.string.fragment_add_card_cvv_hint));
        // The code is masked as a numeric password.
        cvvEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        postcodeLayout = view.findViewById(R.id.layout_postcode);
        postcodeEdit = (CustomEditText) view.findViewById(R.id.postcode_data_text_view);
        postcodeEdit.setHintText(getString(R.string.fragment_add_card_postcode_hint));
        // The billing postcode is asked for in the UK only.
        postcodeLayout.setVisibility(PreferencesManager.getInstance().getRegionId() == REGION_UK
                ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.scan_card_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);
                // Asks card.io to collect the expiry and the security code as well as the number.
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
                startActivityForResult(scanIntent, SCAN_CARD_REQUEST);
            }
        });
    }

    @Override
    public void onStop() {
        // Hides the keyboard when the page stops, as Save does before handing the card over.
        ViewUtils.hideKeyboard(getActivity(), cvvEdit.getEditText());
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan brings no result and changes nothing.
        if (requestCode != SCAN_CARD_REQUEST || resultCode == Activity.RESULT_CANCELED
                || data == null || !data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            return;
        }
        CreditCard scan = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
        // The watcher regroups whatever is set here in fours.
        cardNumberEdit.setText(scan.getFormattedCardNumber());
        if (scan.isExpiryValid()) {
            Calendar calendar = Calendar.getInstance();
            // The day is set to 1 before the month so the date cannot roll over: on the 31st, a
            // card expiring in April (index 3) would otherwise land on 1 May.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, scan.expiryYear);
            // card.io months run 1-12, Calendar months 0-11.
            calendar.set(Calendar.MONTH, scan.expiryMonth - 1);
            // The controller keeps the date for readCard and the view shows it.
            expiryController.setSelectedDate(calendar.getTime());
            expiryController.updateDateView(calendar.getTime());
        }
        // A scan may bring no code; the field then keeps what was typed.
        if (scan.cvv != null) {
            cvvEdit.setText(scan.cvv);
        }
    }

    @Override
    public int getTopBarColor() {
        return R.color.orange_bright;
    }

    private final View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NewPaymentCard card = readCard();
            // Nothing is sent for an invalid form or after detach; the keyboard is hidden only
            // when the card goes out.
            if (card != null && listener != null) {
                ViewUtils.hideKeyboard(getActivity(), cvvEdit.getEditText());
                listener.addCard(card);
            }
        }
    };

    /**
     * The card as entered, or null (with the problem shown) when a field is not valid.
     */
    private NewPaymentCard readCard() {
        String number = new PaymentCardHelper().normalizeCardNumber(cardNumberEdit.getText());
        if (!isValidCardNumber(number)) {
            cardNumberEdit.setErrorStatus(getString(R.string.fragment_add_card_number_error));
            // Besides marking the field, an invalid number shows a dialog.
            DialogUtils.getInstance().showMessageRes(getActivity(), R.string.settings_payment_card_error);
            return null;
        }
        // The expiry error goes through dateErrorEdit, which validate receives.
        if (!expiryController.validate(dateErrorEdit)) {
            return null;
        }
        String cvv = cvvEdit.getText();
        // Three or four digits exactly: "123" and "1234" pass, "12" or "12a4" fail.
        if (!cvv.matches("\\d{3,4}")) {
            cvvEdit.setErrorStatus(getString(R.string.fragment_add_card_cvv_error));
            return null;
        }
        // Month 3 of 2027 is sent as "03/2027".
        String expiry = new SimpleDateFormat("MM/yyyy", Locale.US).format(expiryController.getSelectedDate());
        // Outside region 1 the layout is hidden and the postcode is null, so the three-argument
        // card is built; an empty postcode in the UK does the same.
        String postcode = postcodeLayout.getVisibility() == View.VISIBLE ? postcodeEdit.getText() : null;
        if (TextUtils.isEmpty(postcode)) {
            return new NewPaymentCard(number, cvv, expiry);
        }
        return new NewPaymentCard(number, cvv, expiry, postcode);
    }

    /**
     * 12 to 19 digits that pass the Luhn check digit.
     */
    static boolean isValidCardNumber(String number) {
        // Only digits, 12 to 19 of them; a space or any other sign fails.
        if (number == null || !number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        // Walks from the last digit, doubling every second one. For 4111111111111111 the eight
        // undoubled ones add 8, the seven doubled ones add 14 and the leading 4 doubles to 8, so
        // the sum is 30 and the number passes.
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                // A doubled digit over 9 loses 9, the same as adding its two digits: 7 gives 14,
                // then 5.
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    /**
     * Groups the number in fours as it is typed ("1234 5678 ...").
     */
    private final TextWatcher cardNumberWatcher = new TextWatcher() {
        // Set while the watcher rewrites the text, because replace fires afterTextChanged again
        // and would otherwise re-enter.
        private boolean formatting;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (formatting) {
                return;
            }
            // Strips existing spaces and inserts one before every fourth digit: "12345678" becomes
            // "1234 5678", and "1234 56789" becomes "1234 5678 9".
            String digits = editable.toString().replace(" ", "");
            StringBuilder grouped = new StringBuilder();
            for (int i = 0; i < digits.length(); i++) {
                if (i > 0 && i % 4 == 0) {
                    grouped.append(' ');
                }
                grouped.append(digits.charAt(i));
            }
            // Rewrites only when the grouping differs, so text that is already grouped is left
            // alone.
            if (!grouped.toString().equals(editable.toString())) {
                formatting = true;
                editable.replace(0, editable.length(), grouped);
                formatting = false;
            }
        }
    };

    /**
     * Receives the card the user entered in addCard. It extends the listener of the card screens
     * that host AddPaymentCardFragment, so a host of this form also takes that form's card.
     */
    public interface AddCardListener extends com.belvevia.activity.payments.AddCardListener {
        @Override
        void addCard(NewPaymentCard card);
    }
}
