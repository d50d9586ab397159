/*
 * Shows a rotatable, zoomable body avatar and turns a tap on it into a body-part choice that opens
 * the questions screen. Each visible body drawable has a colour-coded mask drawable, and both are
 * looked up by name from the shared gender and orientation fields, so those fields must be set
 * before setOrientation runs. A tap becomes a 100x100 square that is decoded from the mask. A
 * square with mixed colours zooms the view in. A plain square, or any square at maximum zoom,
 * sends its centre colour to a CursorLoader query, and each row returned leads to a
 * QuestionsFragment replacing this one. A "someone else" mode swaps the patient's stored gender
 * for a gender and age picked on screen.
 */
package com.belvevia.triage.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rw.babyl.R;
import com.belvevia.triage.database.BodyPartColorSchema;
import com.belvevia.triage.database.BodyPartSchema;
import com.belvevia.triage.gender.Gender;
import com.belvevia.triage.model.BodyPartList;
import com.belvevia.triage.reminder.MixpanelTracker;
import com.belvevia.triage.util.AnalyticsEvent;
import com.belvevia.triage.util.CommonUtils;
import com.belvevia.triage.util.PreferenceStore;
import com.belvevia.triage.view.TouchImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class BodyImageFragment extends BaseTriageFragment implements LoaderManager.LoaderCallbacks, TouchImageView.OnTouchImageViewListener {

    /**
     * Side of the body on show. It stays null until initBodyImage defaults it to FRONT, and
     * together with gender it picks both drawables.
     */
    private BodyOrientation orientation;
    /**
     * Mask resource decoded on every tap. setOrientation keeps it in step with the visible body,
     * and getIdentifier gives 0 when no drawable has the built name.
     */
    private int bodyMaskResId;
    /**
     * Must be non-null before setOrientation runs, because getBodyImageResIds calls gender.equals.
     */
    private Gender gender;
    /**
     * Cleared before each colour lookup, then filled with the name of the first row the lookup
     * returns.
     */
    private String title;
    /**
     * Makes the zoom hint go through the listener only once for each fragment instance. The
     * in-view text still changes on every zoom.
     */
    private boolean avatarMessageShown;
    /**
     * Static, so it is shared by all instances. It is written on the main thread just before the
     * questions screen opens.
     */
    public static BodyPartList selectedBodyPart;
    /**
     * Used as the button label of the no-connection error screen, and compared against in
     * showMessage.
     */
    private final String tryAgainText = "Try Again";
    /**
     * Side of the square sampled around a tap, in drawable pixels. hasContent reads exactly
     * regionWidth x regionHeight pixels, so a clipped, smaller piece makes getPixels throw.
     */
    private final int regionWidth = 100;
    private final int regionHeight = 100;
    /**
     * True while checking for another person. It decides where gender comes from, which controls
     * are shown, and it is passed on to QuestionsFragment.
     */
    private boolean checkForSomeoneElse;
    /**
     * Static context read in onViewCreated to copy the access token.
     */
    public static Context appContext;
    /**
     * Starting date of the date picker, which is today with the year moved back 16.
     */
    private int dob_year, dob_month, dob_day;
    /**
     * -1 means no valid date has been picked yet. After a valid pick, the picker reopens at that
     * date.
     */
    private int selectedYear = -1, selectedMonth = -1, selectedDay = -1;
    //Views
    @BindView(R.id.fragment_body_image_body)
    TouchImageView mUserBodyImage;
    @BindView(R.id.fragment_body_image_check_someone_else)
    AppCompatTextView mCheckSomeElseBtn;
    @BindView(R.id.fragment_body_image_avatar_message)
    AppCompatTextView mAvatarMessage;
    @BindView(R.id.fragment_body_image_btn_female)
    AppCompatImageView mFemaleGenderBtn;
    @BindView(R.id.fragment_body_image_btn_male)
    AppCompatImageView mMaleGenderBtn;
    @BindView(R.id.fragment_body_image_user_age)
    AppCompatTextView mUserAge;
    @BindView(R.id.fragment_body_image_user_info_layout)
    LinearLayout mUserInfoLayout;
    @BindView(R.id.fragment_body_image_check_for_me_label)
    AppCompatTextView mCheckForMeView;
    @BindView(R.id.fragment_body_image_rotate_left)
    ImageView mRotateLeftBtn;
    @BindView(R.id.fragment_body_image_rotate_right)
    ImageView mRotateRightBtn;

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Loader ids 1013 and 1014 both arrive here. The cast assumes the loader hands back a
        // Cursor.
        handleBodyPartCursor(loader, (Cursor) data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_body_image, container, false);

        // Binds the annotated view fields. Every method that touches mUserBodyImage or the buttons
        // relies on this having run.
        ButterKnife.bind(this, view);

        listener.setLoading(true);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        // Copies the token read through appContext into the store got from the activity, so later
        // reads there return it.
        PreferenceStore.getInstance(getActivity()).setAccessToken(PreferenceStore.getInstance(appContext).getAccessToken());

        // Runs before the gender branch so that orientation is already non-null when ChangeToMale
        // or ChangeToFemale calls setOrientation.
        initBodyImage();

        // In own mode, a stored gender equal to "male" in any case gives male, and any other value
        // gives female. In someone-else mode the field chosen earlier wins.
        if (!checkForSomeoneElse) {
            if (PreferenceStore.getInstance(getContext()).getPatientGender().equalsIgnoreCase("male")) {
                ChangeToMale(view);
            } else {
                ChangeToFemale(view);
            }
        } else {
            if (gender == Gender.MALE)
                ChangeToMale(view);
            else
                ChangeToFemale(view);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        listener.showMessage(getResources().getString(R.string.select_body));
        // 100 dp in pixels. For example, density 2.0 gives 200 px.
        int margin = (int) (100 * getActivity().getResources().getDisplayMetrics().density);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mUserBodyImage.getLayoutParams();
        mlp.bottomMargin = margin;
        // When zoomed, hideUserInfo writes 0 to the same params object, which overrides the margin
        // just set.
        if (mUserBodyImage.isZoomed()) {
            hideUserInfo();
        } else {
            if (!checkForSomeoneElse) {
                mUserBodyImage.setLayoutParams(mlp);
                mCheckSomeElseBtn.setVisibility(View.VISIBLE);
                mUserInfoLayout.setVisibility(View.GONE);
            } else {
                mUserBodyImage.setLayoutParams(mlp);
                mCheckSomeElseBtn.setVisibility(View.GONE);
                mUserInfoLayout.setVisibility(View.VISIBLE);
                mCheckForMeView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears any progress indicator left from a pending lookup when the screen goes to the
        // background.
        listener.hideProgress();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @SuppressWarnings("unused")
    @OnClick
    void CheckForSomeoneElse(View view) {

        new MixpanelTracker(getContext(), null).trackCount("Number Of Check For Someone Else Selected");
        // The icon choice here uses a case-insensitive "male" match, so "Male" shows male icons.
        if (PreferenceStore.getInstance(getActivity()).getPatientGender().equalsIgnoreCase("male")) {
            // Only the icons change here. The gender field and body image stay as they are until a
            // gender button is tapped.
            showMaleIcons();
        } else {
            showFemaleIcons();
        }
        // onResume and onZoomChanged read this flag to choose which controls to restore.
        checkForSomeoneElse = true;
        mCheckSomeElseBtn.setVisibility(View.GONE);
        mUserInfoLayout.setVisibility(View.VISIBLE);
        mCheckForMeView.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unused")
    @OnClick
    void CheckForMeView(View view) {
        checkForSomeoneElse = false;
        mCheckSomeElseBtn.setVisibility(View.VISIBLE);
        mUserInfoLayout.setVisibility(View.GONE);
        mCheckForMeView.setVisibility(View.GONE);
        // Going back to own mode reloads the patient's stored gender and redraws the current side.
        if (PreferenceStore.getInstance(getActivity()).getPatientGender().equalsIgnoreCase("male")) {
            gender = Gender.MALE;
            setOrientation(orientation);
        } else {
            gender = Gender.FEMALE;
            setOrientation(orientation);
        }
    }

    @SuppressWarnings("unused")
    @OnClick
    void RotateLeftRight(View view) {
        new MixpanelTracker(getActivity(), null).trackEvent(AnalyticsEvent.CHECK_BODY_ROTATED);
        // false moves forward in enum order: FRONT, RIGHT, BACK, LEFT, then back to FRONT.
        rotateBody(false);//rightwards
    }

    @SuppressWarnings("unused")
    @OnClick
    void RotateBodyLeft(View view) {
        new MixpanelTracker(getActivity(), null).trackEvent(AnalyticsEvent.CHECK_BODY_ROTATED);
        rotateBody(true);//Leftwards
    }

    /**
     * Steps the ordinal by one and wraps at both ends. From LEFT (3), rightwards gives 4 > max 3,
     * so 0 (FRONT). From FRONT (0), leftwards gives -1, so max (LEFT).
     */
    private void rotateBody(boolean left) {
        int increment = left ? -1 : 1;
        int index = orientation.ordinal();
        index += increment;

        int max = BodyOrientation.values().length - 1;
        if (index > max) {
            index = 0;
        }

        if (index < 0) {
            index = max;
        }
        setOrientation(BodyOrientation.values()[index]);
    }

    @SuppressWarnings("unused")
    @OnClick
    void ChangeToFemale(View view) {
        showFemaleIcons();
        // Gender is assigned before setOrientation so that the resources looked up match the new
        // gender.
        gender = Gender.FEMALE;
        setOrientation(orientation);
    }


    @SuppressWarnings("unused")
    @OnClick
    void ChooseDateOfBirth(View view) {

        Calendar calendar = Calendar.getInstance();
        dob_year = calendar.get(Calendar.YEAR);
        dob_month = calendar.get(Calendar.MONTH);
        dob_day = calendar.get(Calendar.DAY_OF_MONTH);
        // The picker opens 16 years back, which is the youngest allowed age, on today's month and
        // day.
        dob_year = dob_year - 16;
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialogTheme,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // calculateAge already shows an error dialog for an age under 16. Such a
                        // pick is ignored here, and any earlier valid choice is kept.
                        int age = calculateAge(year, monthOfYear, dayOfMonth);
                        if (age >= 16) {
                            mUserAge.setText(String.valueOf(age));
                            selectedDay = dayOfMonth;
                            selectedMonth = monthOfYear;
                            selectedYear = year;
                            PreferenceStore.getInstance(getActivity()).setGuestAge(age);
                        }
                    }
                }, dob_year, dob_month, dob_day);
        datePickerDialog.setTitle(getActivity().getString(R.string.select_dob));
        // Reopens at the last accepted date instead of the default one.
        if (selectedDay != -1) {
            datePickerDialog.updateDate(selectedYear, selectedMonth, selectedDay);
        }
        datePickerDialog.show();
    }

    @SuppressWarnings("unused")

    @OnClick
    void ChangeToMale(View view) {
        showMaleIcons();
        gender = Gender.MALE;
        setOrientation(orientation);
    }
    private void showMaleIcons()

    {
        mMaleGenderBtn.setImageResource(R.drawable.icon_gender_male_active);
        mFemaleGenderBtn.setImageResource(R.drawable.icon_gender_female_not_active);
    }


    private void showFemaleIcons() {

        mMaleGenderBtn.setImageResource(R.drawable.icon_gender_male_not_active);
        mFemaleGenderBtn.setImageResource(R.drawable.icon_gender_female_active);

    }


    private void initBodyImage() {
        // The SVG drawable is only a first image. setOrientation later replaces it with a drawable
        // resource.
        com.larvalabs.svgandroid.SVG svgBody = com.larvalabs.svgandroid.SVGParser.getSVGFromResource(getResources(), R.raw.body);
        mUserBodyImage.setImageDrawable(svgBody.createPictureDrawable());
        mUserBodyImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mUserBodyImage.setOnTouchImageViewListener(this);
        // Someone-else mode with a gender already chosen keeps that gender, for example when the
        // view is rebuilt from the back stack. Otherwise the patient's stored gender is used.
        // setGender already calls setOrientation, so the next call loads the same resources again.
        if (checkForSomeoneElse && (gender != null)) {


            orientation = (orientation != null) ? orientation : BodyOrientation.FRONT;
            setGender(gender);
            setOrientation(orientation);


            if (gender == Gender.MALE) {
                showMaleIcons();
            } else {
                showFemaleIcons();
            }


        }
        else
 {
            if (PreferenceStore.getInstance(getActivity()).getPatientGender().equalsIgnoreCase("male")) {
                orientation = (orientation != null) ? orientation : BodyOrientation.FRONT;
                setGender(Gender.MALE);
                setOrientation(orientation);

            } else {

                orientation = (orientation != null) ? orientation : BodyOrientation.FRONT;
                setGender(Gender.FEMALE);
                setOrientation(orientation);

            }
        }


    }


    /**
     * Whole years between the given date and today, counted down by one if this year's birthday
     * has not come yet. Example with zero-based months: today is month 5, day 10 of year Y, and
     * birth is month 6, day 1 of year Y-20. That gives 20, and since 5 < 6 the result is 19. An
     * age under 16 also shows a blocking dialog, but the age is still returned.
     */
    public int calculateAge(int mYear,int mMonth,int mDay) {
        GregorianCalendar cal = new GregorianCalendar();
        int y, m, d;

        y = cal.get(Calendar.YEAR);
        m = cal.get(Calendar.MONTH);
        d = cal.get(Calendar.DAY_OF_MONTH);
        // The same calendar is reused: today's fields are read first, then it is set to the birth
        // date.
        cal.set(mYear, mMonth, mDay);
        int age = y - cal.get(Calendar.YEAR);
        if (m < cal.get(Calendar.MONTH)
                || (m == cal.get(Calendar.MONTH) && d < cal.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        if (age < 16) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Error")
                    .setMessage("Check currently supports only members above age 16")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    })
                    .show();
        }


        return age;
    }

    @Override
    public void onZoomReset() {

    }

    @Override
    public void onImageClick(PointF coordinate) {
        onBodyTouched(coordinate);
    }

    @Override
    public void onZoomChanged(float currentZoom) {
        // A zoom of 1 or less counts as fully zoomed out. The 100 dp margin comes back and the
        // controls return for the current mode.
        if (currentZoom <= 1) {
            mAvatarMessage.setText(R.string.select_body);
            int margin = (int) (100 * getActivity().getResources().getDisplayMetrics().density);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mUserBodyImage.getLayoutParams();
            mlp.bottomMargin = margin;
            if (!checkForSomeoneElse) {
                mUserBodyImage.setLayoutParams(mlp);
                mCheckSomeElseBtn.setVisibility(View.VISIBLE);
                mUserInfoLayout.setVisibility(View.GONE);
            } else {
                mUserBodyImage.setLayoutParams(mlp);
                mCheckSomeElseBtn.setVisibility(View.GONE);
                mUserInfoLayout.setVisibility(View.VISIBLE);
                mCheckForMeView.setVisibility(View.VISIBLE);
            }

        } else {
            if (!avatarMessageShown) {
                avatarMessageShown = true;
                listener.showMessage(getResources().getString(R.string.fragment_body_image_avatar_message));
            }
            mAvatarMessage.setText(R.string.fragment_body_image_avatar_message);
            hideUserInfo();


        }
    }

    /**
     * Changes the params object in place and does not call setLayoutParams here.
     */
    private void hideUserInfo() {
        mCheckSomeElseBtn.setVisibility(View.GONE);
        mUserInfoLayout.setVisibility(View.GONE);
        mCheckForMeView.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mUserBodyImage.getLayoutParams();
        int margin = 0;
        mlp.bottomMargin = margin;
    }
    private void onBodyTouched(PointF coordinate) {
        // Without a network, the error screen opens with the abort action and nothing is decoded.
        if (CommonUtils.isNetworkAvailable(getContext())) {
            Rect region = computeTouchRect(coordinate);
            if (region != null) {
                Bitmap piece = decodeRegion(region);
                if (piece != null) {
                    // Mixed colours below maximum zoom mean the tap is near a border between
                    // parts, so the view zooms in. A plain square, or any square at maximum zoom,
                    // goes to the colour lookup.
                    if (hasContent(piece))
                        mUserBodyImage.zoomIn(coordinate);
                    else {
                        title = null;
                        try {
                            // (50, 50) is the centre of a full 100x100 piece. A piece clipped at
                            // the image edge can be smaller, in which case getPixel throws and the
                            // tap is dropped.
                            loadBodyPartByColor(piece.getPixel(50, 50));
                        } catch (IllegalArgumentException e) {
                            // Ignore
                        }
                    }
                }
            }
        } else {
            CommonUtils.showErrorFragment(getActivity(), getClass().getName(), getResources().getString(R.string.api_error_message_body_no_connection), tryAgainText, ErrorFragment.ABORT_ACTION_ARG);
        }
    }

    @Nullable
    private Rect computeTouchRect(PointF coordinate) {
        int left = (int) (coordinate.x - regionWidth / 2);
        int top = (int) (coordinate.y - regionHeight / 2);
        int right = left + regionWidth;
        int bottom = top + regionHeight;

        Drawable bodyDrawable = mUserBodyImage.getDrawable();
        int width = bodyDrawable.getIntrinsicWidth();
        int height = bodyDrawable.getIntrinsicHeight();

        left = left < 0 ? 0 : left;
        top = top < 0 ? 0 : top;
        right = right > width ? width - 1 : right;
        bottom = bottom > height ? height - 1 : bottom;

        Rect region = null;

        if (right > 0 && bottom > 0 && left < width && top < height) {
            region = new Rect(left, top, right, bottom);
        }

        return region;
    }

    private Bitmap decodeRegion(Rect region) {
        Bitmap piece = null;
        // Opens the mask and builds a new decoder on every tap. On IOException it returns null,
        // and the tap does nothing.
        InputStream in = getResources().openRawResource(bodyMaskResId);
        try {
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(in, false);
            BitmapFactory.Options options = new BitmapFactory.Options();
            piece = decoder.decodeRegion(region, options);
            decoder.recycle();
            in.close();
        } catch (IOException e) {
            //Ignore
        }
        return piece;
    }

    /**
     * Returns false for a null piece, for a piece smaller than 100x100 (getPixels throws), or at
     * maximum zoom. All three send the tap to the colour lookup.
     */
    private boolean hasContent(Bitmap piece) {
        int[] pixels = new int[regionWidth * regionHeight];

        if (piece != null) {
            try {
                piece.getPixels(pixels, 0, regionWidth, 0, 0, regionWidth, regionHeight);
                // Exact float comparison, so only a zoom exactly equal to the maximum counts.
                boolean atMaxZoom = mUserBodyImage.getCurrentZoom() == mUserBodyImage.getMaxZoom();
                return !atMaxZoom && hasVariedColors(pixels);
            } catch (IllegalArgumentException e) {
                // Ignore
            }
        }

        return false;
    }

    /**
     * True as soon as any pixel differs from the first one. An all-same array gives false.
     */
    private boolean hasVariedColors(int[] pixels) {
        boolean varied = false;
        int firstColor = pixels[0];

        for (int color : pixels) {
            if (color != firstColor) {
                varied = true;
                break;
            }
        }

        return varied;
    }

    private void loadBodyPartByColor(int bodyColor) {
        // toHexString gives lowercase ARGB. An opaque colour 0xFFAABBCC becomes "ffaabbcc" and
        // then "aabbcc". A colour with alpha 0, such as 0x00123456, gives "123456", which is
        // shorter than 8 and kept as it is.
        String colorHex = Integer.toHexString(bodyColor);
        colorHex = colorHex.length() >= 8 ? colorHex.substring(2) : colorHex;
        Bundle args = new Bundle();
        args.putString("color_hex", colorHex);
        // restartLoader drops any earlier 1013 loader, so every tap queries again with the new
        // colour.
        getLoaderManager().restartLoader(1013, args, BodyImageFragment.this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int queryId, Bundle arguments) {
        Loader<Cursor> cursorLoader = null;

        switch (queryId) {
            case 1013:
                String colorHex = arguments.getString("color_hex");
                String[] selectArgs = new String[]{colorHex};
                String selection = BodyPartColorSchema.Columns.RGB + "=?";
                cursorLoader = new CursorLoader(getActivity(), BodyPartColorSchema.BODY_PART_BY_RGB_CONTENT_URI, BodyPartSchema.Query.PROJECTION, selection, selectArgs, null);
                break;
            case 1014:
                String bodyPartId = arguments.getString("body_part_id");
                selectArgs = new String[]{bodyPartId};
                selection = BodyPartSchema.Columns.ID + "=?";
                cursorLoader = new CursorLoader(getActivity(), BodyPartSchema.CONTENT_URI, null, selection, selectArgs, null);
                break;
        }

        return cursorLoader;
    }

    /**
     * Turns each row into a BodyPartList. It then destroys loader 1013 so the same result is not
     * delivered again, and uses the first row's name as the title.
     */
    public void handleBodyPartCursor(Loader<Cursor> loader, Cursor data) {
        if (data != null) {
            while (data.moveToNext()) {
                final BodyPartList bodyPart = new BodyPartList();
                bodyPart.createFromCursor(data);
                //Destroy loader to make sure data isn't loaded again
                getLoaderManager().destroyLoader(1013);

                if (TextUtils.isEmpty(title)) {
                    title = bodyPart.getName();
                }
                // Posting puts the fragment transaction after this loader callback returns.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("Body Part Name", bodyPart.getName());
                            new MixpanelTracker(getActivity(), obj).trackEvent(AnalyticsEvent.BODY_PART_SELECTED);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        selectedBodyPart = bodyPart;
                        openQuestions(bodyPart.getId(), title, bodyPart.getparentId());
                    }
                });
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * The transaction is added to the back stack under this class name, so going back returns to
     * the avatar.
     */
    private void openQuestions(int bodyPartId, String title, int parentBodyPartId) {
        Fragment fragment = new QuestionsFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_GENDER", gender);
        bundle.putInt("KEY_BODY_PART_ID", bodyPartId);
        bundle.putInt("PARENT_BODY_PART_ID", parentBodyPartId);
        bundle.putString("KEY_TITLE", title);
        bundle.putBoolean("KEY_CHECK_SOMEONE_ELSE", checkForSomeoneElse);
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction().addToBackStack(getClass().getName());
        fragmentTransaction.replace(R.id.activity_home_fragment_container, fragment);
        fragmentTransaction.commit();
    }


    /**
     * Redraws at once, so orientation and the view must already be set.
     */
    public void setGender(Gender gender) {
        this.gender = gender;
        setOrientation(orientation);

    }

    /**
     * The visible drawable and the mask id change together. Changing only one would make taps read
     * colours from a different body.
     */
    public void setOrientation(BodyOrientation orientation) {
        this.orientation = orientation;
        int[] resources = getBodyImageResIds(gender, orientation);
        int bodyResId = resources[0];
        bodyMaskResId = resources[1];
        mUserBodyImage.setImageResource(bodyResId);
    }

    /**
     * Builds names from the gender letter and side code. For example, FEMALE with BACK gives
     * "body_f_b" and "map_f_b". Any gender other than FEMALE uses "m".
     */
    private int[] getBodyImageResIds(@NonNull Gender gender, @NonNull BodyOrientation orientation) {
        String packageName = getActivity().getPackageName();
        String genderPrefix = gender.equals(Gender.FEMALE) ? "f" : "m";

        String maskKey = String.format("map_%s_%s", genderPrefix, orientation.sideCode);
        String bodyKey = String.format("body_%s_%s", genderPrefix, orientation.sideCode);

        int bodyResId = getResources().getIdentifier(bodyKey, "drawable", packageName);
        int bodyMaskResId = getResources().getIdentifier(maskKey, "drawable", packageName);

        return new int[]{bodyResId, bodyMaskResId};
    }

    @Override
    public void showMessage(String message) {
        if (message.equals(tryAgainText)) {

        }
    }

    /**
     * Closes the whole host activity, not just this fragment.
     */
    @Override
    public void showContent() {
        getActivity().finish();
    }

    @Override
    public void addEventData(JSONObject data) throws JSONException {
        // Adds screen and reason fields to the event data passed in.
        data.put("ScreenId", "Body Part Screen");
        data.put("Reason", "Survey Not Shown");
    }

    /**
     * The declaration order is the rotation order, and sideCode is the suffix in the drawable
     * names.
     */
    enum BodyOrientation {
        FRONT("f"), RIGHT("r"), BACK("b"), LEFT("l");
        private final String sideCode;

        BodyOrientation(String sideCode) {
            this.sideCode = sideCode;
        }
    }
}
