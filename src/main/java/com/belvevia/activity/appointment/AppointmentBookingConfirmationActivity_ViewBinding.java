/*
 * View binding for the booking confirmation screen. The constructor finds the four required views
 * by id and assigns them into the activity's fields, then attaches debouncing click listeners that
 * forward the confirm and cancel buttons to the activity's handlers. unbind clears those fields
 * and listeners and drops the target; calling it twice throws.
 */
package com.belvevia.activity.appointment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class AppointmentBookingConfirmationActivity_ViewBinding<T extends AppointmentBookingConfirmationActivity> implements Unbinder {
  protected T target;

  private View confirmButton;

  private View cancelButton;

  @UiThread
  public AppointmentBookingConfirmationActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in that error.
    target.appointmentTypeImageView = Utils.findRequiredViewAsType(source, R.id.activity_confirm_appointment_type_image, "field 'appointmentTypeImageView'", ImageView.class);
    target.patientNameTextView = Utils.findRequiredViewAsType(source, R.id.activity_confirm_appointment_patient_name, "field 'patientNameTextView'", TextView.class);
    target.professionTextView = Utils.findRequiredViewAsType(source, R.id.activity_confirm_appointment_profession, "field 'professionTextView'", TextView.class);
    target.appointmentTimeTextView = Utils.findRequiredViewAsType(source, R.id.activity_confirm_appointment_time, "field 'appointmentTimeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_confirm_appointment_action_confirm, "method 'onConfirmClick'");
    confirmButton = view;
    // Debouncing ignores a second click that arrives right after the first, so the result is not
    // set twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_confirm_appointment_action_cancel, "method 'onCancelClick'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appointmentTypeImageView = null;
    target.patientNameTextView = null;
    target.professionTextView = null;
    target.appointmentTimeTextView = null;

    // Listeners are removed so the buttons no longer hold references back to the activity.
    confirmButton.setOnClickListener(null);
    confirmButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;

    this.target = null;
  }
}
