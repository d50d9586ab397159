/*
 * Shows the list fragment as the first screen and acts as its listener. Tapping add or an account
 * opens a form dialog that builds an Account, and saveAccount sends it as a POST when new or a
 * PATCH otherwise. Both requests end in onAccountSaved. On success it sets RESULT_OK and puts a
 * fresh list fragment in place so the accounts load again; on failure it shows the server's
 * message or a generic error. Dates are read and written as yyyy-MM-dd through one shared
 * formatter.
 */
package com.belvevia.activity.family;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvevia.activity.BaseActivity;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.family.AccountPatch;
import com.belvevia.api.request.family.AccountPost;
import com.belvevia.model.Account;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import rw.babyl.R;

/**
 * My family: hosts the list of the user's family member accounts (FamilyAccountsFragment) and lets
 * the user add a member (POST /api/v1/accounts) or change a tapped one (PATCH
 * /api/v1/accounts/{id}) in a small form, after which the list is loaded again. A caller that
 * started it for a result gets RESULT_OK once an account was saved.
 */
public class FamilyAccountsActivity extends BaseActivity implements FamilyAccountsFragment.FamilyAccountListener {

    /**
     * The field names passed to AccountPatch with an edited account; the form edits exactly these
     * four.
     */
    private static final String[] EDITED_FIELDS = {"first_name", "last_name", "date_of_birth", "gender"};

    /**
     * Locale.US keeps the digits and pattern the same in every device locale. The formatter is
     * used only from UI callbacks, since SimpleDateFormat keeps internal state.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the list itself, so only a fresh start
        // adds one.
        if (savedInstanceState == null) {
            showAccounts();
        }
    }

    @Override
    public int getColorTheme() {
        return R.color.orange_bright;
    }

    private void showAccounts() {
        // Not added to the back stack, so replaced lists do not pile up and Back leaves the
        // screen.
        startFragment(new FamilyAccountsFragment(), false, FamilyAccountsFragment.TAG);
    }

    @Override
    public void onAddAccountClicked() {
        showAccountForm(null);
    }

    @Override
    public void onAccountSelected(Account account) {
        showAccountForm(account);
    }

    /**
     * Shows the member form, filled from the given account, or empty to add a member. The dialog
     * stays open until every field is filled in.
     */
    private void showAccountForm(final Account account) {
        final View form = View.inflate(this, R.layout.dialog_family_account, null);
        final EditText firstNameEdit = (EditText) form.findViewById(R.id.family_account_first_name_edit_text);
        final EditText lastNameEdit = (EditText) form.findViewById(R.id.family_account_last_name_edit_text);
        final TextView dateOfBirthView = (TextView) form.findViewById(R.id.family_account_date_of_birth_text_view);
        final RadioGroup genderGroup = (RadioGroup) form.findViewById(R.id.family_account_gender_radio_group);

        // A null account means adding a member: the fields start empty and no gender is checked.
        if (account != null) {
            firstNameEdit.setText(account.getFirstName());
            lastNameEdit.setText(account.getLastName());
            dateOfBirthView.setText(account.getDateOfBirth());
            // Gender is matched ignoring case. Any other value leaves both buttons unchecked, so
            // the user must pick one before saving.
            if ("male".equalsIgnoreCase(account.getGender())) {
                genderGroup.check(R.id.family_account_gender_male_radio_button);
            } else if ("female".equalsIgnoreCase(account.getGender())) {
                genderGroup.check(R.id.family_account_gender_female_radio_button);
            }
        }
        dateOfBirthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDateOfBirth(dateOfBirthView);
            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(account == null ? R.string.family_account_add_title : R.string.family_account_edit_title)
                .setView(form)
                .setPositiveButton(R.string.family_account_save, null)
                .setNegativeButton(R.string.general_cancel, null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton returns the button only once the dialog is shown, which is why this
                // runs in onShow. This click handler does not dismiss the dialog by itself, so
                // invalid input keeps the form open.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String firstName = firstNameEdit.getText().toString().trim();
                        String lastName = lastNameEdit.getText().toString().trim();
                        String dateOfBirth = dateOfBirthView.getText().toString();
                        int genderId = genderGroup.getCheckedRadioButtonId();
                        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName)
                                || TextUtils.isEmpty(dateOfBirth) || genderId == -1) {
                            displayMessage(R.string.family_account_missing_fields_error, 0);
                            return;
                        }
                        // A new member gets a null id, and an edit keeps the id of the tapped
                        // account.
                        Account edited = new Account(account == null ? null : account.getId(), firstName);
                        edited.setLastName(lastName);
                        edited.setDateOfBirth(dateOfBirth);
                        // The group has only these two buttons, so any checked id other than male
                        // means female.
                        edited.setGender(genderId == R.id.family_account_gender_male_radio_button ? "male" : "female");
                        dialog.dismiss();
                        saveAccount(edited, account == null);
                    }
                });
            }
        });
        dialog.show();
    }

    private void pickDateOfBirth(final TextView dateOfBirthView) {
        Calendar calendar = Calendar.getInstance();
        // An empty or unreadable date opens the picker at today; otherwise it opens at the date
        // already shown.
        Date current = parseDate(dateOfBirthView.getText().toString());
        if (current != null) {
            calendar.setTime(current);
        }
        DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // clear() zeroes the time fields so only the picked date is formatted. The month
                // is 0-based: year 1990, month 2, day 5 gives 1990-03-05.
                picked.clear();
                picked.set(year, month, dayOfMonth);
                dateOfBirthView.setText(dateFormat.format(picked.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // A date of birth cannot lie in the future.
        picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        picker.show();
    }

    /**
     * Returns null instead of throwing for empty text or text not in yyyy-MM-dd form.
     */
    private Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return dateFormat.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private void saveAccount(Account account, boolean isNew) {
        // Shown before the request and hidden in onAccountSaved on either outcome.
        setProgressBarVisible(true);
        if (isNew) {
            new AccountPost().withEntry(account).execute(this, new RequestListener<AccountPost.AccountResponse>() {
                @Override
                public void onRequestComplete(Response<AccountPost.AccountResponse> response) {
                    onAccountSaved(response.isSuccess(), response.getUserResponseError());
                }
            });
        } else {
            new AccountPatch().withEntry(account, EDITED_FIELDS).execute(this, new RequestListener<Account>() {
                @Override
                public void onRequestComplete(Response<Account> response) {
                    onAccountSaved(response.isSuccess(), response.getUserResponseError());
                }
            });
        }
    }

    private void onAccountSaved(boolean success, String error) {
        // The response can arrive after the user has left; a finishing screen is not updated.
        if (isFinishing()) {
            return;
        }
        setProgressBarVisible(false);
        if (success) {
            setResult(RESULT_OK);
            // A new list fragment loads the accounts again, with the saved one.
            showAccounts();
        } else if (!TextUtils.isEmpty(error)) {
            // Type 0 is not the notice type, so errors appear in a dialog rather than a toast.
            displayMessage(error, 0);
        } else {
            displayMessage(R.string.general_unknown_error, 0);
        }
    }
}
