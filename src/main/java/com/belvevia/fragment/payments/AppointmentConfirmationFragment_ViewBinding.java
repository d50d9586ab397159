/*
 * Connects AppointmentConfirmationFragment's annotated fields to views in the inflated layout and
 * clears them again on unbind. The constructor looks up each required view by id and casts it to
 * the declared type. It also attaches a debouncing click listener to done_button that calls
 * doneButtonPressed. unbind nulls every field, detaches that listener, and can run only once.
 */
package com.belvevia.fragment.payments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class AppointmentConfirmationFragment_ViewBinding<T extends AppointmentConfirmationFragment>
        implements Unbinder {
    protected T target;
    /**
     * Kept so that unbind can remove the click listener set on done_button.
     */
    private View doneButtonView;

    @UiThread
    public AppointmentConfirmationFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is missing or holds another view type. The
        // description string names the field in that error.
        target.mImgBtnSendConsent = Utils.findRequiredViewAsType(source, R.id.btn_send_consent, "field 'mImgBtnSendConsent'", ImageButton.class);
        target.mImgBtnCancelConsent = Utils.findRequiredViewAsType(source, R.id.btn_cancel_consent, "field 'mImgBtnCancelConsent'", ImageButton.class);
        view = Utils.findRequiredView(source, R.id.done_button, "field 'doneButton' and method 'doneButtonPressed'");
        target.doneButton = Utils.castView(view, R.id.done_button, "field 'doneButton'", ImageButton.class);
        doneButtonView = view;
        // DebouncingOnClickListener ignores repeat clicks in quick succession, so a double tap on
        // done_button calls doneButtonPressed once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.doneButtonPressed();
            }
        });
        target.consentLayout = Utils.findRequiredViewAsType(source, R.id.ll_consent, "field 'consentLayout'", ViewGroup.class);
        target.doctorLayout = Utils.findRequiredViewAsType(source, R.id.appointment_gp_linear_layout, "field 'doctorLayout'", ViewGroup.class);
        target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.ll_add_to_calendar, "field 'calendarLayout'", ViewGroup.class);
        target.contactLayout = Utils.findRequiredViewAsType(source, R.id.ll_add_to_contacts, "field 'contactLayout'", ViewGroup.class);
        target.addToContactsTextView = Utils.findRequiredViewAsType(source, R.id.text_view_appointment_confirmation_add_to_contacts, "field 'addToContactsTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws, so each binding is released only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mImgBtnSendConsent = null;
        target.mImgBtnCancelConsent = null;
        target.doneButton = null;
        target.consentLayout = null;
        target.doctorLayout = null;
        target.calendarLayout = null;
        target.contactLayout = null;
        target.addToContactsTextView = null;

        doneButtonView.setOnClickListener(null);
        doneButtonView = null;

        this.target = null;
    }
}
