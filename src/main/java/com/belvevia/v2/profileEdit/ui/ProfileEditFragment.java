/*
 * Fills a profile form from a Patient, writes the edited values back into that same Patient, and
 * shows load, offline and field errors for a presenter that owns loading, validation and saving.
 * The presenter drives the screen through the ProfileEditView methods implemented here.
 * showPatient stores the Patient and fills the fields, and submitProfile later reads the fields
 * into that stored object, so showPatient must run first. Avatar images arrive as
 * ActivityResultEvent posts on an EventBus, which the fragment listens to only between
 * onViewCreated and onDestroyView.
 */
package com.belvevia.v2.profileEdit.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.widget.validation.FieldValidationListener;
import com.belvevia.enums.Gender;
import com.belvevia.model.Patient;
import com.belvevia.utils.RegionHelper;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.chat.di.ProfileEditComponent;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.onboarding.view.dialogs.DatePickerDialog;
import com.belvevia.v2.profileEdit.model.ActivityResultEvent;
import com.belvevia.v2.profileEdit.presenter.ProfileEditPresenter;
import com.belvevia.v2.profileEdit.view.ProfileEditView;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.NetworkUtils;
import com.lanrenix.babylon.AvatarTransformation;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rw.babyl.R;

/**
 * The view contract, the menu click listener and the date picker callback are all implemented by
 * this one fragment, so each collaborator is handed `this`.
 */
public class ProfileEditFragment extends
    BaseMvpFragment<ProfileEditView, ProfileEditPresenter, FieldValidationListener<ProfileEditView>>
    implements MenuItem.OnMenuItemClickListener, DatePickerDialog.DateSelectedListener,
    ProfileEditView {

  /**
   * A Provider rather than a bus instance, so get() is called both when registering and when
   * unregistering.
   */
  javax.inject.Provider<EventBus> eventBus;
  Picasso picasso;
  /**
   * Used only in onEvent, to read back the image URI string saved for request code 1.
   */
  AppPreferences cameraImageHelper;
  @BindView(R.id.spinner_profile_gender) Spinner spinnerGender;
  @BindView(R.id.spinner_profile_smoke) Spinner spinnerSmoke;
  @BindView(R.id.text_input_edit_text_profile_edit_first_name)
  TextInputEditText textInputEditTextProfileFirstName;
  @BindView(R.id.text_input_layout_profile_edit_first_name)
  TextInputLayout textInputLayoutProfileFirstName;
  @BindView(R.id.text_input_edit_text_profile_edit_last_name)
  TextInputEditText textInputEditTextProfileLastName;
  @BindView(R.id.text_input_layout_profile_edit_last_name) TextInputLayout textInputLayoutProfileLastName;
  @BindView(R.id.text_input_edit_text_profile_edit_email)
  TextInputEditText textInputEditTextProfileEmail;
  @BindView(R.id.text_input_layout_profile_edit_email) TextInputLayout textInputLayoutProfileEmail;
  @BindView(R.id.text_input_edit_text_profile_edit_phone)
  TextInputEditText textInputEditTextProfilePhone;
  @BindView(R.id.text_input_layout_profile_edit_phone) TextInputLayout textInputLayoutProfilePhone;
  @BindView(R.id.text_input_edit_text_profile_edit_postcode)
  TextInputEditText textInputEditTextProfilePostcode;
  @BindView(R.id.text_input_layout_profile_edit_birthday)
  TextInputLayout textInputLayoutProfileBirthday;
  @BindView(R.id.text_input_edit_text_profile_edit_birthday)
  TextInputEditText textInputEditTextProfilebirthday;
  @BindView(R.id.text_view_country_code) TextView textViewCountryCode;
  @BindView(R.id.text_input_edit_text_profile_edit_height)
  TextInputEditText textInputEditTextProfileHeight;
  @BindView(R.id.text_input_layout_profile_edit_height)
  TextInputLayout textInputLayoutProfileHeight;
  @BindView(R.id.text_input_edit_text_profile_edit_weight)
  TextInputEditText textInputEditTextProfileWeight;
  @BindView(R.id.text_input_layout_profile_edit_weight) TextInputLayout textInputLayoutProfileWeight;
  @BindView(R.id.rootLinearLayout) LinearLayout linearLayoutRootContainer;
  @BindView(R.id.avatar_image_view) ImageView imgViewAvatar;
  @BindView(R.id.imgBtnAvatarCamera) ImageView imageButtonCamera;
  @BindView(R.id.toolbar) Toolbar toolbar;
  private MenuItem saveMenuItem;
  /**
   * Set from the loaded patient in showPatient and written back unchanged in submitProfile, so it
   * stays null if no patient was shown.
   */
  private String countryCode = null;
  private ProgressDialog progressDialog;
  /**
   * The object showPatient received, edited in place by submitProfile and then handed to the
   * presenter; submitProfile dereferences it without a null check.
   */
  private Patient patient;

  @Override
  public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupGenderSpinner();
    setupSmokerSpinner();
    initProgressDialog();
    // Registration happens after the spinners and dialog exist, so an ActivityResultEvent
    // delivered right away finds the avatar view already bound. The fragment unregisters in
    // onDestroyView.
    eventBus.get().register(this);
  }

  @Override
  public void onDestroyView() {
    // Unregistering before the superclass call means no ActivityResultEvent reaches onEvent from
    // this point on.
    eventBus.get().unregister(this);
    super.onDestroyView();
  }

  /**
   * The dialog cannot be cancelled, so it stays up until the presenter calls showProgress(false).
   */
  private void initProgressDialog() {
    progressDialog = new ProgressDialog(getActivity());
    progressDialog.setCancelable(false);
    progressDialog.setMessage(getString(R.string.profile_show_in_progress));
  }

  /**
   * Spinner positions double as Gender indexes: showPatient selects by Gender ordinal and
   * submitProfile converts back with Gender.fromIndex, so the array's entry order must follow the
   * Gender constants.
   */
  private void setupGenderSpinner() {
    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
        R.array.profile_spinner_genders, R.layout.v2_spinner_item);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinnerGender.setAdapter(adapter);
  }

  /**
   * The entries double as server values: submitProfile turns the selected label into the saved
   * smoking status, and showPatient looks the saved status up in this adapter.
   */
  private void setupSmokerSpinner() {
    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
        R.array.smoker_statuses, R.layout.v2_spinner_item);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinnerSmoke.setAdapter(adapter);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Keeps the soft keyboard hidden when the screen opens, even though a text field may take
    // focus.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    toolbar.setNavigationIcon(R.drawable.ic_close_white);
    toolbar.setTitle(R.string.profile_edit_title);
    toolbar.inflateMenu(R.menu.v2_menu_item_save);
    // The save item is looked up after inflateMenu, because before that the toolbar menu holds no
    // such item.
    saveMenuItem = toolbar.getMenu().findItem(R.id.action_save_profile);
    saveMenuItem.setOnMenuItemClickListener(this);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The close icon leaves without saving, and edits already typed are dropped.
        getActivity().finish();
      }
    });
  }

  @Override protected int getLayoutId() {
    return R.layout.v2_fragment_profile_edit;
  }

  @Override protected void injectDependencies() {
    ((ProfileEditComponent) getComponent(ProfileEditComponent.class)).inject(this);
  }

  /**
   * The flag asks the picker to hide future dates. The picked date returns through onDateSelected,
   * because this fragment is set as the listener.
   */
  @OnClick(R.id.text_input_edit_text_profile_edit_birthday)
  public void datePickerClicked() {
    textInputLayoutProfileBirthday.setHintAnimationEnabled(true);
    DatePickerDialog dialog = new DatePickerDialog();
    Bundle args = new Bundle();
    args.putBoolean("EXTRA_HIDE_FUTURE_DATE", true);
    dialog.setArguments(args);
    dialog.setListener(this);
    dialog.show(getActivity().getSupportFragmentManager(), "Dialog Fragment");
  }

  @OnClick(R.id.imgBtnAvatarCamera)
  public void CameraButtonClicked() {
    showImageSourceDialog();
  }

  /**
   * Casts the context to ProfileEditActivity, so this fragment only works inside that activity,
   * and it shows the dialog through the platform fragment manager, not the support one.
   */
  public void showImageSourceDialog() {
    ProfileImageSourceDialogFragment alertFragment =
        new ProfileImageSourceDialogFragment();
    alertFragment.show(((ProfileEditActivity) getContext()).getFragmentManager(), "dialog");
  }

  /**
   * Each setText fires the field's text watcher, so filling the form also clears any error shown
   * on those fields.
   */
  @Override public void showPatient(Patient patient) {
    this.patient = patient;
    textInputEditTextProfileFirstName.setText(patient.getFirstName());
    textInputEditTextProfileLastName.setText(patient.getLastName());
    textInputEditTextProfileEmail.setText(patient.getEmail());

    // A null phone or postcode leaves the field's current text unchanged instead of writing
    // "null".
    if (patient.getPhoneNumber() != null) {
      textInputEditTextProfilePhone.setText(patient.getPhoneNumber());
    }
    if (patient.getAddressPostCode() != null) {
      textInputEditTextProfilePostcode.setText(patient.getAddressPostCode());
    }

    countryCode = RegionHelper.getPatientPhoneCountryCode(patient);
    textViewCountryCode.setText(countryCode);

    if (patient.getBirthday() != null) {
      textInputEditTextProfilebirthday.setText(getPresenter().formatBirthday(patient.getBirthday()));
    }

    // The parsed Gender's ordinal is the spinner position; for example, a gender that parses to
    // the second constant selects entry 1.
    int spinnerGenderPosition =
        Gender.valueOf(Gender.parse(patient.getGender()).name()).ordinal();
    if (spinnerGenderPosition >= 0) spinnerGender.setSelection(spinnerGenderPosition);

    // The presenter searches the adapter for the saved status. A negative result leaves the
    // spinner on its current entry.
    int spinnerSmokerPosition = getPresenter().findSpinnerPosition(patient.getSmokingStatus(),
        spinnerSmoke.getAdapter());
    if (spinnerSmokerPosition >= 0) spinnerSmoke.setSelection(spinnerSmokerPosition);

    // A stored height or weight of 0 leaves the field empty, so the user sees a blank field and
    // not "0.0".
    if (patient.getHeight() != 0) {
      textInputEditTextProfileHeight.setText(patient.getHeight().toString());
    }
    if (patient.getWeight() != 0) {
      textInputEditTextProfileWeight.setText(patient.getWeight().toString());
    }
  }

  /**
   * The RETRY action asks the presenter to load the patient again, which ends in showPatient or
   * another showLoadError.
   */
  @Override public void showLoadError() {
    Snackbar.make(linearLayoutRootContainer, R.string.profile_error, Snackbar.LENGTH_LONG).setAction(
        "RETRY", new View.OnClickListener() {
          @Override public void onClick(View v) {
            getPresenter().loadPatient();
          }
        }).show();
  }

  /**
   * Dismissal is skipped when the dialog is not showing, so hiding twice is harmless.
   */
  @Override public void showProgress(boolean show) {
    if (show) {
      progressDialog.show();
    } else if (progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override public boolean isNetworkAvailable() {
    return NetworkUtils.isConnected(getActivity()
        .getApplicationContext());
  }

  @Override public void showOfflineError() {
    Snackbar.make(linearLayoutRootContainer, R.string.profile_offline_error, Snackbar.LENGTH_LONG)
        .show();
  }

  @Override public void clearErrors() {
    // Nothing to do on this screen.
  }

  /**
   * Each field error stays until the matching text handler further down clears it when the field
   * changes.
   */
  @Override public void showEmptyFirstNameError() {
    textInputLayoutProfileFirstName.setError(getString(R.string.onboarding_empty_first_name_error));
  }

  @Override public void showEmptyLastNameError() {
    textInputLayoutProfileLastName.setError(getString(R.string.onboarding_empty_last_name_error));
  }

  @Override public void showEmptyEmailError() {
    textInputLayoutProfileEmail.setError(getString(R.string.onboarding_empty_email_error));
  }

  @Override public void showInvalidEmailError() {
    textInputLayoutProfileEmail.setError(getString(R.string.onboarding_invalid_email_error));
  }

  /**
   * The message is shown in a modal dialog, not on a field, and the button only closes it.
   */
  @Override public void showWeightError() {
    new AlertDialog.Builder(getContext()).setTitle(R.string.profile_weight_error_title)
        .setMessage(getString(R.string.profile_weight_error_message))
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .show();
  }

  @Override public void showHeightError() {
    new AlertDialog.Builder(getContext()).setTitle(R.string.profile_weight_error_title)
        .setMessage(getString(R.string.profile_height_error_message))
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .show();
  }

  @Override public void showEmptyBirthdayError() {
    textInputLayoutProfileBirthday.setError(getString(R.string.profile_empty_dob_error));
  }

  @Override public void showInvalidBirthdayError() {
    textInputLayoutProfileBirthday.setError(getString(R.string.profile_invalid_dob_error));
  }

  @Override public void showEmptyPhoneError() {
    textInputLayoutProfilePhone.setError(getString(R.string.profile_empty_phone));
  }

  @Override public void showInvalidPhoneError() {
    textInputLayoutProfilePhone.setError(getString(R.string.profile_invalid_phone));
  }

  /**
   * Reads every field into the stored patient and passes it to validatePatient; it calls
   * savePatient only when that returns true.
   */
  @Override public void submitProfile() {
    String firstName = textInputEditTextProfileFirstName.getText().toString();
    String lastName = textInputEditTextProfileLastName.getText().toString();
    String email = textInputEditTextProfileEmail.getText().toString();
    String phoneNo = textInputEditTextProfilePhone.getText().toString();
    // An empty birthday becomes null, not "", before it reaches validatePatient.
    String birthday = !TextUtils.isEmpty(textInputEditTextProfilebirthday.getText())
        ? textInputEditTextProfilebirthday.getText().toString() : null;
    float height = 0;
    float weight = 0;
    String heightText = null;
    String weightText = null;
    // Text is parsed before validation. Input that is not a number shows the height or weight
    // error and stops here, before validatePatient runs. The raw text is also passed on so the
    // presenter can check ranges itself.
    if (!TextUtils.isEmpty(textInputEditTextProfileHeight.getText())) {
      // For example, "72.5" sets height to 72.5f and heightText to "72.5"; "abc" shows the height
      // error and returns with the patient untouched.
      try {
        height =
            Float.parseFloat(textInputEditTextProfileHeight.getText().toString());
      } catch (NumberFormatException e) {
        showHeightError();
        return;
      }
      patient.setHeight(height);
      heightText = textInputEditTextProfileHeight.getText().toString();
    }
    if (!TextUtils.isEmpty(textInputEditTextProfileWeight.getText())) {
      // By this point a valid height is already stored on the patient, so a bad weight returns
      // with the height changed and nothing else.
      try {
        weight =
            Float.parseFloat(textInputEditTextProfileWeight.getText().toString());
      } catch (NumberFormatException e) {
        showWeightError();
        return;
      }
      patient.setWeight(weight);
      weightText = textInputEditTextProfileWeight.getText().toString();
    }
    patient.setFirstName(firstName);
    patient.setLastName(lastName);
    patient.setPhoneNumber(phoneNo);
    patient.setEmail(email);
    patient.setBirthday(birthday);
    patient.setCountryCode(countryCode);
    patient.setAddressPostCode(textInputEditTextProfilePostcode.getText().toString());
    // The shown status in the server's form: "Ex smoker" is sent as "ex_smoker".
    patient.setSmokingStatus(
        spinnerSmoke.getSelectedItem().toString().replace(' ', '_').toLowerCase(Locale.US));
    // The label stored here is replaced two lines later: position 0 gives the first Gender
    // constant, and that constant's name is what the patient keeps.
    patient.setGender(spinnerGender.getSelectedItem().toString());
    Gender gender = Gender.fromIndex(spinnerGender.getSelectedItemPosition());
    patient.setGender(gender.name());
    // The id passed with the save comes from AccountHelper using the application instance, not
    // this fragment's context.
    if (getPresenter().validatePatient(patient, heightText, weightText)) {
      getPresenter().savePatient(patient, AccountHelper.getWsseId(App.getInstance()));
    }
  }

  @Override public void closeScreen() {
    getActivity().finish();
  }

  /**
   * Only RESULT_OK results are handled; any request code other than 1 or 2 is ignored.
   */
  @Subscribe
  public void onEvent(ActivityResultEvent event) {
    if (event.getResultCode() == Activity.RESULT_OK) {
      switch (event.getRequestCode()) {
        case 1:
          // For code 1 the result carries no image, so the URI is read from the string stored
          // earlier in preferences.
          Uri imageUri = Uri.parse(cameraImageHelper.getCameraImageUri());
          picasso.load(imageUri)
              .fit()
              .centerCrop()
              .transform(new AvatarTransformation())
              .into(imgViewAvatar);
          break;
        case 2:
          // For code 2 the URI is taken from the result intent, and the image is loaded with
          // Picasso.with rather than the injected instance.
          Uri uri = event.getData().getData();
          Picasso.with(getContext()).load(uri).fit().centerCrop().transform(new AvatarTransformation()).into(imgViewAvatar);
          break;
      }
    }
  }

  /**
   * The presenter formats the date, and the setText call also clears any birthday error through
   * onBirthdayChanged.
   */
  @Override public void onDateSelected(Date date) {
    textInputEditTextProfilebirthday.setText(getPresenter().formatDate(date));
  }

  /**
   * Saving only starts the presenter's check. Returning false leaves the click unconsumed for any
   * other handler.
   */
  @Override public boolean onMenuItemClick(MenuItem item) {
    if (item.getItemId() == R.id.action_save_profile) {
      getPresenter().refreshOrShowOffline();
    }
    return false;
  }

  /**
   * Clearing the text and disabling the error together also removes the space the layout kept for
   * the message.
   */
  @OnTextChanged(R.id.text_input_edit_text_profile_edit_first_name)
  public void onFirstNameChanged() {
    textInputLayoutProfileFirstName.setError("");
    textInputLayoutProfileFirstName.setErrorEnabled(false);
  }

  @OnTextChanged(R.id.text_input_edit_text_profile_edit_last_name)
  public void onLastNameChanged() {
    textInputLayoutProfileLastName.setError("");
    textInputLayoutProfileLastName.setErrorEnabled(false);
  }

  @OnTextChanged(R.id.text_input_edit_text_profile_edit_email)
  public void onEmailChanged() {
    textInputLayoutProfileEmail.setError("");
    textInputLayoutProfileEmail.setErrorEnabled(false);
  }

  @OnTextChanged(R.id.text_input_edit_text_profile_edit_phone)
  public void onPhoneChanged() {
    textInputLayoutProfilePhone.setError("");
    textInputLayoutProfilePhone.setErrorEnabled(false);
  }

  @OnTextChanged(R.id.text_input_edit_text_profile_edit_birthday)
  public void onBirthdayChanged() {
    textInputLayoutProfileBirthday.setError("");
    textInputLayoutProfileBirthday.setErrorEnabled(false);
  }
}
