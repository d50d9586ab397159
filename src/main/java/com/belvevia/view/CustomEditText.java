/*
 * Wraps an inflated EditText with an error text and a required-field icon. XML attributes
 * configure the input type, ime options, hint, text appearance, length and character filters, and
 * a status mode. Validation code drives the view from outside: addValidationListener runs a
 * FormValidator after each edit, while setErrorStatus and reset switch the error text, error
 * drawable and icon. getFormattedText passes the text through an optional MessageProvider and
 * writes the result back into the field.
 */
package com.belvevia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rw.babyl.R;
import com.belvevia.utils.resources.AppStrings;
import com.belvevia.validation.FormValidator;
import com.belvevia.validation.MessageProvider;

import rw.babyl.R;

public class CustomEditText extends LinearLayout {
    /**
     * Current error status. If it is true, that means that last performed validation was failed
     */
    private boolean hasError = false;
    /**
     * Mode of the ui state, read from the view's attributes
     */
    private int statusMode = 1;

    private int inputType = InputType.TYPE_CLASS_TEXT;

    private int hintResId = 0;
    private int hintStringResId = 0;
    private int titleResId = 0;

    private int iconVisibility = View.GONE;

    /*View items */
    private TextView errorTextView;
    private EditText editText;
    private ImageView icon;
    private int errorResId = 0;

    private int textAppearanceResId;
    private int editTextId;
    private int imeOptions = 0;

    private boolean mandatory = false;

    private int maxLength = 0;
    private boolean alphanumericOnly = false;
    private boolean lettersOnly = false;
    private boolean singleLine = false;
    private MessageProvider formatter;
    private String emptyValidationErrorText = null;

    private String digitsKeyListener = null;

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);

        /* Get resource ID's and states */
        textAppearanceResId = obtainStyledAttributes.getResourceId(6, 0);
        errorResId = obtainStyledAttributes.getResourceId(7, 0);
        titleResId = obtainStyledAttributes.getResourceId(8, 0);

        iconVisibility = obtainStyledAttributes.getInt(3, View.GONE);
        statusMode = obtainStyledAttributes.getInt(0, 1);
        inputType = obtainStyledAttributes.getInt(2, InputType.TYPE_CLASS_TEXT);
        // The inner EditText gets this id; without the attribute it has no id, so instances in one
        // layout do not share saved state.
        editTextId = obtainStyledAttributes.getInt(16, View.NO_ID);
        imeOptions = obtainStyledAttributes.getInt(1, 6);
        hintResId = obtainStyledAttributes.getResourceId(10, 0);
        hintStringResId = obtainStyledAttributes.getResourceId(5, 0);

        mandatory = obtainStyledAttributes.getBoolean(11, false);

        maxLength = obtainStyledAttributes.getInt(15, 0);

        alphanumericOnly = obtainStyledAttributes.getBoolean(12, false);

        lettersOnly = obtainStyledAttributes.getBoolean(13, false);

        singleLine = obtainStyledAttributes.getBoolean(14, false);

        digitsKeyListener = obtainStyledAttributes.getString(17);

        int textRes = obtainStyledAttributes.getResourceId(4, 0);

        obtainStyledAttributes.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_edit_text, this);

        icon = (ImageView) v.findViewById(R.id.image);
        // The icon is shown for any value other than GONE, including INVISIBLE, but the field is
        // marked mandatory only when the value is exactly VISIBLE.
        icon.setVisibility(iconVisibility == View.GONE ? View.GONE : View.VISIBLE);

        if (iconVisibility == View.VISIBLE) {
            setMandatory(true);
        }

        errorTextView = (TextView) v.findViewById(R.id.error_text);
        if (errorResId != 0) {
            errorTextView.setText(errorResId);
        }

        editText = (EditText) v.findViewById(R.id.edit_text);
        editText.setId(editTextId);
        editText.setInputType(inputType);
        editText.setSingleLine(singleLine);

        // A value of 0 leaves the EditText's own ime options in place.
        if (imeOptions != 0) {
            editText.setImeOptions(imeOptions);
        }

        if (textAppearanceResId != 0 ) {
            editText.setTextAppearance(getContext(), textAppearanceResId);
        }

        if(textRes != 0) {
            editText.setText(AppStrings.getString3(textRes));
        }

        applyHint();

        // A non-empty digits attribute installs a key listener that accepts only those characters.
        if (!TextUtils.isEmpty(digitsKeyListener))
            editText.setKeyListener(DigitsKeyListener.getInstance(digitsKeyListener));

        InputFilter.LengthFilter lengthFilter = null;
        if (maxLength != 0) {
            lengthFilter = new InputFilter.LengthFilter(maxLength);
        }

        InputFilter alphanumericFilter = null;
        if (alphanumericOnly) {
            // Each inserted chunk is checked as a whole. Returning empty drops the entire
            // insertion if any character is not a letter or digit, while null accepts it
            // unchanged, so pasting "ab-1" inserts nothing.
            alphanumericFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    for (int i = start; i < end; i++) {
                        if (!Character.isLetterOrDigit(source.charAt(i))) {
                            return "";
                        }
                    }
                    return null;
                }
            };
        } else if (lettersOnly) {
            alphanumericFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    for (int i = start; i < end; i++) {
                        if (!Character.isLetter(source.charAt(i)) && !"-".equals(String.valueOf(source.charAt(i)))) {
                            return "";
                        }
                    }
                    return null;
                }
            };
        }
        // Setting filters replaces those already on the field. With neither option set, the field
        // keeps its default filters.
        if (lengthFilter != null && alphanumericFilter != null) {
            editText.setFilters(new InputFilter[]{lengthFilter, alphanumericFilter});
        } else if (lengthFilter != null) {
            editText.setFilters(new InputFilter[]{lengthFilter});
        } else if (alphanumericFilter != null) {
            editText.setFilters(new InputFilter[]{alphanumericFilter});
        }

        // reset runs last, so the new view starts with no error and the default icon.
        reset();
    }

    /**
     * A hint string resource, looked up through AppStrings, takes precedence over the plain hint
     * resource. With neither set, the hint stays as inflated.
     */
    private void applyHint() {
        if (hintStringResId != 0) {
            editText.setHint(AppStrings.getString3(hintStringResId));
        } else {
            if (hintResId != 0) {
                editText.setHint(hintResId);
            }
        }
    }

    /**
     * set both colors
     */
    public void setTextColors(int textColorRes, int hintTextColorRes) {

        this.editText.setTextColor(getResources().getColor(textColorRes));
        this.editText.setHintTextColor(getResources().getColor(hintTextColorRes));
    }

    /**
     * set just hint color
     */

    public void setHintTextColor(int hintTextColorRes) {
        this.editText.setHintTextColor(getResources().getColor(hintTextColorRes));
    }

    /**
     * Reset view to default state (no error, default icon)
     */
    public void reset() {
        /* Reset error state */
        editText.setError(null);
        hasError = false;
        /* Reset view state*/
        switch (statusMode) {
            case 0:
                errorTextView.setVisibility(GONE);
                editText.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                break;
            case 2:
                editText.setBackgroundResource(R.drawable.checkbox);
                break;
        }

        // This applies only when inputType is exactly the multi-line flag value, and it keeps such
        // fields multi-line even when the single-line attribute is set.
        if (inputType == InputType.TYPE_TEXT_FLAG_MULTI_LINE) {
            editText.setSingleLine(false);
        }

        /* Reset icon to default */
        icon.setImageResource(R.drawable.ic_reqfield_default);
    }

    /**
     * Marks the field as failed: the text goes to both the error view and the EditText's error
     * popup, and hasError stays true until reset.
     */
    public void setErrorStatus(String errorText) {
        errorTextView.setText(errorText);
        // setError with a drawable needs the drawable's bounds already set, so they are set to its
        // intrinsic size.
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_reqfield_error);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        editText.setError(errorText, drawable);
        hasError = true;

        if (inputType == InputType.TYPE_TEXT_FLAG_MULTI_LINE) {
            editText.setSingleLine(false);
        }

        icon.setImageResource(R.drawable.ic_reqfield_error);
    }

    public void addValidationListener(final FormValidator validator) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, including text set through setText or getFormattedText,
                // so the validator also sees changes made in code.
                validator.validateField(CustomEditText.this);
            }
        });
    }

    public String getFormattedText() {
        String text = getEditText().getText().toString();

        if (formatter != null) {
            String formattedText = formatter.getMessage(text);

            // Writing back only when the text differs avoids a needless change event. When it does
            // write, any validation listener runs again.
            if (!text.equals(formattedText)) {
                getEditText().setText(formattedText);
            }

            return formattedText;
        }

        return text;
    }

    public String getEmptyValidationErrorText() {
        return emptyValidationErrorText;
    }

    public void setEmptyValidationErrorText(String emptyValidationErrorText) {
        this.emptyValidationErrorText = emptyValidationErrorText;
    }

    /**
     * With replaceAll, the field keeps only the new filter and drops the length and character
     * filters set from attributes. Otherwise, the new filter runs after the existing ones.
     */
    public void addFilter(InputFilter newFilter, boolean replaceAll) {
        InputFilter[] filters = editText.getFilters();
        InputFilter[] newFilters;

        if (filters == null || replaceAll) {
            newFilters = new InputFilter[]{newFilter};
        } else {
            newFilters = appendFilter(filters, newFilter);
        }

        editText.setFilters(newFilters);
    }

    private InputFilter[] appendFilter(InputFilter[] filters, InputFilter newFilter) {
        int size = filters.length;

        // The copy is one slot longer: two filters become three, with the new one last.
        InputFilter[] newFilters = new InputFilter[size + 1];
        System.arraycopy(filters, 0, newFilters, 0, size);
        newFilters[newFilters.length - 1] = newFilter;
        return newFilters;
    }

    public String getText() {
        // Leading and trailing spaces are dropped here but kept by getFormattedText.
        return this.editText.getText().toString().trim();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * @return EDIT_TEXT reference if need to do any inner object actions
     */

    public EditText getEditText() {
        return editText;
    }

    public void setHintText(String text) {
        editText.setHint(text);
    }

    public TextView getErrorTextView() {
        return errorTextView;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public MessageProvider getFormatter() {
        return formatter;
    }

    public void setFormatter(MessageProvider formatter) {
        this.formatter = formatter;
    }

    public String getTitleText() {
        // Returns null when no title attribute was given.
        return titleResId != 0 ? getResources().getString(titleResId) : null;
    }
}
