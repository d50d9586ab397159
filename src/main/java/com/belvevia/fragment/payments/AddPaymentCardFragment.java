/*
 * Collects a new payment card's number, security code, expiry date and, where the layout shows it,
 * a postcode, then passes them to the host activity as a NewPaymentCard. The layout is inflated in
 * onCreateView and wired in setupViews, and the card.io scanner can prefill the number, expiry and
 * code through onActivityResult. The expiry date is held by ExpiryDateController, which draws it
 * into a text view and calls back dateChangeListener. The top bar's save button runs
 * addCardClickListener, which checks the number length, validates the fields and the date, and
 * calls onAddCardClicked on the activity captured in onAttach.
 */
package com.belvevia.fragment.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.controllers.DateSelectionListener;
import com.belvevia.controllers.payment.ExpiryDateController;
import com.belvevia.controllers.payment.PaymentCardHelper;
import com.belvevia.fragment.TopBarFragment;
import com.belvevia.model.payments.NewPaymentCard;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.ViewUtils;
import com.belvevia.validation.FormValidator;
import com.belvevia.view.CustomEditText;
import com.belvevia.view.TypefaceEditText;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import rw.babyl.R;

public class AddPaymentCardFragment extends TopBarFragment {

    public static final String TAG = AddPaymentCardFragment.class.getSimpleName();

    /**
     * Holds the card's CVV, not a date: the scanner writes the scanned CVV here and the save
     * handler reads it as cvv, while the expiry date lives in controller.
     */
    private CustomEditText dueDateEdit;
    private CustomEditText cardNumberEdit;
    /**
     * Receives the expiry-date error from controller.validate; setupViews makes it non-typable.
     */
    private TypefaceEditText dateErrorEdit;
    private RelativeLayout postcodeLayout;
    private CustomEditText postcodeEdit;

    /**
     * Host activity set in onAttach; if the activity does not implement the interface, the cast
     * failure is only logged and this stays null.
     */
    private OnAddingPaymentCardClickListener listener;

    /**
     * Holds the selected expiry date and its display; it is created in setupViews, so
     * onActivityResult and the save handler depend on the view having been set up.
     */
    private ExpiryDateController controller;

    /**
     * Validates the card-number and CVV fields registered on it in setupViews; validateAll is
     * checked on save.
     */
    private FormValidator cardIoHelper = new FormValidator();

    /**
     * Region id read from preferences in onCreateView: 1 shows the postcode row, 2 hides it, and
     * any other value leaves the layout's default visibility.
     */
    private int region;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnAddingPaymentCardClickListener) activity;
        } catch (ClassCastException e) {
            AppLogger.logDebug(
                    TAG,
                    "onAttach() must implement OnAddingPaymentCardClickListener" + e);
        }
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        // Read here so that setupViews, which runs later from onViewCreated, can choose the
        // postcode row's visibility.
        region = PreferencesManager.getInstance().getRegionId();

        return inflater.inflate(R.layout.fragment_adding_payment_card, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews(view);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // Hides the soft keyboard using dueDateEdit's window token, so dueDateEdit must already
        // have been set by setupViews.
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(dueDateEdit.getWindowToken(), 0);
        super.onStop();
    }

    private void setupViews(final View view) {
        setTitleResource(R.string.settings_payment_card_title);

        TextView paymentDataView = (TextView) view.findViewById(R.id.payment_data_text_view);

        // The controller draws the expiry date into paymentDataView and calls dateChangeListener
        // after a date is picked; the last argument is null.
        controller = new ExpiryDateController(getActivity(), paymentDataView, dateChangeListener, null);

        cardNumberEdit = (CustomEditText) getView().findViewById(R.id.number_data_edit_text);
        cardNumberEdit.setHintTextColor(R.color.text_color_hint);
        cardNumberEdit.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                boolean result = false;

                // pressing Next moves the focus on to the CVV field
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Clears focus on both the wrapper and its inner EditText before focusing the
                    // same pair on dueDateEdit; returning true tells the framework the action was
                    // consumed.
                    cardNumberEdit.clearFocus();
                    cardNumberEdit.getEditText().clearFocus();
                    dueDateEdit.requestFocus();
                    dueDateEdit.getEditText().requestFocus();
                    result = true;

                }
                return result;
            }
        });
        // Assigned after the Next listener above is created, which works because that listener
        // reads the field only when the action fires.
        dueDateEdit = (CustomEditText) getView().findViewById(R.id.due_data_text_view);
        dueDateEdit.setHintTextColor(R.color.text_color_hint);

        // Both fields are registered with a null second argument, and validateAll on save checks
        // these two.
        cardIoHelper.addField(cardNumberEdit, null);
        cardIoHelper.addField(dueDateEdit, null);

        // Groups the number with spaces as it is typed; see cardTextWatcher.
        cardNumberEdit.getEditText().addTextChangedListener(cardTextWatcher);
        // The top bar's right button becomes the save button and runs addCardClickListener.
        setRightTextButton(addCardClickListener, R.string.settings_payment_card_save);
        dateErrorEdit = (TypefaceEditText) getView().findViewById(R.id.edit_text_date_error);
        // TYPE_NULL keeps the soft keyboard from opening on this error field, which only displays
        // text.
        dateErrorEdit.setInputType(InputType.TYPE_NULL);

        postcodeLayout = (RelativeLayout) getView().findViewById(R.id.layout_postcode);
        postcodeEdit = (CustomEditText) getView().findViewById(R.id.postcode_data_text_view);

        if (region == 1) {
            postcodeLayout.setVisibility(View.VISIBLE);
        } else if (region == 2) {
            postcodeLayout.setVisibility(View.GONE);
        }

        Button scanCardButton = (Button) getView().findViewById(R.id.scan_card_button);
        scanCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Launches the card.io scanner, requiring expiry and CVV; 42001 is the request
                // code that onActivityResult matches.
                Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
                startActivityForResult(scanIntent, 42001);
            }
        });
    }

    @Override
    protected void onBackRequested() {
        // Hides the keyboard for the view found by this id before the default back handling runs.
        EditText etAmount = (EditText) getView().findViewById(R.id.amount_data_text_view);
        ViewUtils.hideKeyboard(getActivity(), etAmount);
        super.onBackRequested();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on the scanner's request code when the result carries a scan; otherwise the
        // form is left as it is.
        if (requestCode == 42001 && (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT))) {
            CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            cardNumberEdit.setText(scanResult.getFormattedCardNumber());

            if (scanResult.isExpiryValid()) {
                // Only year and month are replaced. Day of month stays from the current date,
                // capped at the last day of the expiry month, and time of day stays as well.
                Calendar cal = Calendar.getInstance();
                int day = cal.get(Calendar.DAY_OF_MONTH);
                // Day is set to 1 before year and month change so the lenient Calendar cannot roll
                // over: on the 31st, a scanned expiry of 4/2027 goes to day 1, April 2027, whose
                // maximum is 30, so min(31, 30) gives 30 April 2027.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.YEAR, scanResult.expiryYear);
                // expiryMonth is 1-based and Calendar.MONTH is 0-based, so a scanned 4 becomes 3,
                // which is April.
                cal.set(Calendar.MONTH, scanResult.expiryMonth - 1);
                cal.set(Calendar.DAY_OF_MONTH, Math.min(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
                Date date = cal.getTime();
                controller.setSelectedDate(date);
                controller.updateDateView(date);
            }

            if (scanResult.cvv != null) {
                dueDateEdit.setText(scanResult.cvv);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public int getTopBarColor() {
        return R.color.orange_bright;
    }

    /**
     * Save handler: a normalized number shorter than 16 characters gets an error dialog; otherwise
     * analytics are recorded, the registered fields and the expiry date are validated, and only
     * when both pass is a card built and handed to the listener.
     */
    private final View.OnClickListener addCardClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {

            String cardNumber = cardNumberEdit.getText().toString().trim();

            // The length check applies to the normalized value, and a null result is treated like
            // a number that is too short.
            cardNumber = new PaymentCardHelper().normalizeCardNumber(cardNumber);

            if (cardNumber != null && cardNumber.length() >= 16) {

                // The card-added event and timestamp are recorded before validateAll and the date
                // check run, so they are sent even when saving stops at validation.
                Analytics.increment(AnalyticsEvent.CARD_ADDED);
                Analytics.setPeopleProperty(
                        AnalyticsEvent.PROP_DATE_CREDIT_CARD_ADDED,
                        ViewUtils.getUtcTimestamp());

                String cvv = dueDateEdit.getEditText().getText().toString();

                // The && short-circuits, so the date check and its error message are skipped
                // whenever field validation fails.
                if (cardIoHelper.validateAll() && controller.validate(dateErrorEdit)) {

                    // Locale.US keeps ASCII digits whatever the device locale; a selected date in
                    // March 2027 becomes 03/2027.
                    final String monthYear = new SimpleDateFormat("MM/yyyy", Locale.US).format(controller.getSelectedDate());

                    NewPaymentCard newPaymentCard;
                    // postcodeEdit is read whenever the view exists, so the four-argument
                    // constructor is used even when the row is hidden for region 2.
                    if (postcodeEdit != null) {
                        String postCode = postcodeEdit.getEditText().getText().toString();
                        newPaymentCard = new NewPaymentCard(cardNumber, cvv, monthYear, postCode);
                        // Only postcodes longer than 4 characters are recorded, without their last
                        // three characters: ABCDEFG (length 7) is sent as ABCD.
                        if (!TextUtils.isEmpty(postCode) && postCode.length() > 4) {
                            Analytics.setPeopleProperty(
                                    AnalyticsEvent.PROP_PAYMENT_POST_CODE,
                                    postCode.substring(0, postCode.length() - 3));
                        }
                    } else {
                        newPaymentCard = new NewPaymentCard(cardNumber, cvv, monthYear);
                    }

                    ViewUtils.hideKeyboard(getActivity(), dueDateEdit.getEditText());
                    listener.onAddCardClicked(newPaymentCard);
                }
            } else {
                DialogUtils.getInstance().showMessageRes(
                        getActivity(),
                        R.string.settings_payment_card_error);
            }
        }
    };

    /**
     * onTextChanged records how many characters were replaced and how many added, and
     * afterTextChanged appends a space only when the edit grew the text and its length is then 4,
     * 9 or 14: typing the fourth digit turns 1234 into "1234 ", and "1234 5678" gets a space after
     * it in the same way. Deletions and same-length replacements never add a space.
     */
    private final TextWatcher cardTextWatcher = new TextWatcher() {

        private int lastBefore;
        private int lastCount;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            // not used
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            this.lastBefore = before;
            this.lastCount = count;
        }

        @Override
        public void afterTextChanged(final Editable editable) {

            if (this.lastBefore < this.lastCount) {
                switch (editable.length()) {
                    case 4:
                    case 9:
                    case 14:
                        // The insert fires this watcher again with one added character at length
                        // 5, 10 or 15, which falls to the default branch, so the recursion stops
                        // there.
                        editable.insert(editable.length(), " ");
                        break;
                    default:
                        AppLogger.logWarning(TAG, "No auto space");
                        break;
                }
            }
        }
    };

    /**
     * Re-validates whenever a date is picked, so the error field updates straight away instead of
     * only on save.
     */
    private final DateSelectionListener dateChangeListener = new DateSelectionListener() {
        @Override
        public void onDateSelected(final Date date) {
            controller.validate(dateErrorEdit);
        }
    };

    /**
     * Implemented by the host activity, which receives the built card once validation passes.
     */
    public interface OnAddingPaymentCardClickListener {

        void onAddCardClicked(NewPaymentCard newPaymentCard);
    }
}
