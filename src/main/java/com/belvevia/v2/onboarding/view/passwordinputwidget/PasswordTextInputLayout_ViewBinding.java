/*
 * Wires a `PasswordTextInputLayout` to the views found under `source`. The constructor looks up
 * the text input layout, the password `EditText` and the visibility toggle, and assigns the two
 * fields on the target. It then attaches a text watcher that calls `onPasswordChanged` and a click
 * listener that calls `passwordVisibilityToggleClicked`. It keeps the watcher and the views it
 * touched so `unbind` can detach exactly those, null the target's fields and mark itself cleared;
 * calling `unbind` a second time throws.
 */
package com.belvevia.v2.onboarding.view.passwordinputwidget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class PasswordTextInputLayout_ViewBinding<T extends PasswordTextInputLayout> implements Unbinder {

    protected T target;

    @UiThread
    public PasswordTextInputLayout_ViewBinding(final T target,
                                               View source) {
        this.target = target;
        // Throws if the id is missing or the view has another type; the description string names
        // the field in that error.
        target.textInputLayoutPassword = Utils.findRequiredViewAsType(source,
                                                             R.id.text_input_layout_password,
                                                             "field 'textInputLayoutPassword'",
                                                             TextInputLayout.class);
        // The password view is looked up once and used for both the field and the text watcher,
        // which is why the description names both uses.
        View view = Utils.findRequiredView(source,
                                        R.id.text_input_edit_text_password,
                                        "field 'editTextPassword' and method 'onPasswordChanged'");
        target.editTextPassword = Utils.castView(view,
                                                      R.id.text_input_edit_text_password,
                                                      "field 'editTextPassword'",
                                                      EditText.class);
        // Kept so `unbind` can remove the watcher from this same view.
        viewEditTextPassword = view;
        // Only `onTextChanged` forwards, so `onPasswordChanged` runs once per edit, including
        // edits made through `setText`.
        passwordTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0,
                                      int p1,
                                      int p2,
                                      int p3) {
                target.onPasswordChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence p0,
                                          int p1,
                                          int p2,
                                          int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(passwordTextWatcher);
        view = Utils.findRequiredView(source,
                                   R.id.image_view_visibility_toggle,
                                   "method 'passwordVisibilityToggleClicked'");
        // Kept so `unbind` can clear the click listener set below.
        viewVisibilityToggle = view;
        // `DebouncingOnClickListener` filters out repeated clicks in quick succession, so a fast
        // double tap does not flip the visibility twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.passwordVisibilityToggleClicked();
            }
        });
    }

    private TextWatcher passwordTextWatcher;

    private View viewEditTextPassword;

    private View viewVisibilityToggle;

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second `unbind` finds the target already null and throws `IllegalStateException`.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.textInputLayoutPassword = null;
        target.editTextPassword = null;
        ((TextView) viewEditTextPassword).removeTextChangedListener(passwordTextWatcher);
        // The watcher and view are dropped only after the watcher has been removed from the
        // `EditText` above, because that removal needs both references.
        passwordTextWatcher = null;
        viewEditTextPassword = null;
        // Clearing the listener stops the toggle view from holding the target through the
        // anonymous listener once this binding is released.
        viewVisibilityToggle.setOnClickListener(null);
        viewVisibilityToggle = null;
        this.target = null;
    }

}
