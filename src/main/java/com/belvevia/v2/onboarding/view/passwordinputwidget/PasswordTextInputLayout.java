/*
 * A password field widget that inflates its own layout into this `FrameLayout`, binds the inner
 * `TextInputLayout` and `EditText` once inflation finishes, and lets the user switch between
 * masked and plain text. `passwordHidden` is the only state it keeps: it starts true, and each
 * toggle click flips it together with the transformation method and the end icon. Typing clears
 * any error shown, `setError` shows one, and `getPassword` and `setText` read and write the
 * field's text.
 */
package com.belvevia.v2.onboarding.view.passwordinputwidget;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import rw.babyl.R;

public class PasswordTextInputLayout extends FrameLayout {

    @BindView(R.id.text_input_layout_password)
    TextInputLayout textInputLayoutPassword;

    @BindView(R.id.text_input_edit_text_password)
    EditText editTextPassword;

    /**
     * Starts true to match a masked field. The toggle decides what to do solely from this flag, so
     * it must stay in step with the `EditText`'s transformation method.
     */
    private boolean passwordHidden = true;

    public PasswordTextInputLayout(Context context) {
        super(context);
        // In the layout editor preview nothing is inflated; `onFinishInflate` skips binding under
        // the same check.
        if (!isInEditMode()) {
            inflateLayout();
        }
    }

    public PasswordTextInputLayout(Context context,
                                   AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            inflateLayout();
        }
    }

    public PasswordTextInputLayout(Context context,
                                   AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            inflateLayout();
        }
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.v2_password_text_input_layout, this);
    }

    /**
     * Runs after this view's XML inflation completes; by then the children added by
     * `inflateLayout` in the constructor exist, so the bindings can find them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            ButterKnife.bind(this);
        }
    }

    @OnClick(R.id.image_view_visibility_toggle)
    public void passwordVisibilityToggleClicked() {
        if (passwordHidden) {
            passwordHidden = false;
            // A null transformation method shows the raw characters, and the trailing drawable
            // switches to the visibility-off icon.
            editTextPassword.setTransformationMethod(null);
            editTextPassword.setCompoundDrawablesWithIntrinsicBounds(0,
                                                                     0,
                                                                     R.drawable.ic_visibility_off,
                                                                     0);
            // Places the cursor after the last character, for example at 8 for an 8-character
            // password, so further typing continues at the end.
            editTextPassword.setSelection(editTextPassword.getText().length());
        } else {
            passwordHidden = true;
            // Masking is restored with the shared `PasswordTransformationMethod` instance, and the
            // icon returns to visibility-on.
            editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editTextPassword.setCompoundDrawablesWithIntrinsicBounds(0,
                                                                     0,
                                                                     R.drawable.ic_visibility_on,
                                                                     0);
            editTextPassword.setSelection(editTextPassword.getText().length());
        }
    }

    @OnTextChanged(R.id.text_input_edit_text_password)
    public void onPasswordChanged() {
        // Any text change clears the message and collapses the error area, so an error set through
        // `setError` stays visible only until the user edits the password.
        textInputLayoutPassword.setError("");
        textInputLayoutPassword.setErrorEnabled(false);
    }

    public void setError(String error) {
        textInputLayoutPassword.setError(error);
    }

    /**
     * Returns the typed text, possibly empty; the transformation method affects only what is
     * displayed, not this value.
     */
    public String getPassword() {
        return editTextPassword.getText()
                .toString();
    }

    public void setText(String text) {
        editTextPassword.setText(text);
    }

}
