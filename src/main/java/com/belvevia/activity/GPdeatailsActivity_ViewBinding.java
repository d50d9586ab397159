/*
 * Binds the GP details layout to GPdeatailsActivity. The constructor looks up each required view
 * by id, casts it to the field's type and stores it on the target, throwing if a view is missing
 * or of another type. The save and Don't send buttons get debounced click listeners that forward
 * to onGpSaveClick and onDontsendClick. unbind reverses all of this by clearing the target's view
 * fields and detaching both listeners, and it may run only once.
 */
package com.belvevia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvevia.view.TickButtonWithProgress;

import rw.babyl.R;

public class GPdeatailsActivity_ViewBinding<T extends GPdeatailsActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept so unbind can remove the click listener attached to it.
   */
  private View saveGpDetailsView;

  private View dontSendView;

  @UiThread
  public GPdeatailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description strings are used only in the exception message when a view is missing or has
    // the wrong type.
    target.edtGpName = Utils.findRequiredViewAsType(source, R.id.gpNameEdt, "field 'edtGpName'", EditText.class);
    target.edtSurgeryName = Utils.findRequiredViewAsType(source, R.id.surgeryEdt, "field 'edtSurgeryName'", EditText.class);
    target.edtPhoneNum = Utils.findRequiredViewAsType(source, R.id.phoneEdt, "field 'edtPhoneNum'", EditText.class);
    target.edtStreetName = Utils.findRequiredViewAsType(source, R.id.streetEdt, "field 'edtStreetName'", EditText.class);
    target.edtCounty = Utils.findRequiredViewAsType(source, R.id.countyEdt, "field 'edtCounty'", EditText.class);
    target.edtPostcode = Utils.findRequiredViewAsType(source, R.id.postcodeEdt, "field 'edtPostcode'", EditText.class);
    target.edtTown = Utils.findRequiredViewAsType(source, R.id.townEdt, "field 'edtTown'", EditText.class);
    // findRequiredView followed by castView is used here because the raw View is also needed to
    // attach the listener.
    view = Utils.findRequiredView(source, R.id.saveGpDetailsBtn, "field 'btnSaveGpDetails' and method 'onGpSaveClick'");
    target.btnSaveGpDetails = Utils.castView(view, R.id.saveGpDetailsBtn, "field 'btnSaveGpDetails'", TickButtonWithProgress.class);
    saveGpDetailsView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // one tap does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGpSaveClick(p0);
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading_reminder, "field 'loading'", ProgressBar.class);
    target.gpLayout = Utils.findRequiredViewAsType(source, R.id.gp_details_parent_layout, "field 'gpLayout'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.btnDontSend, "field 'btnDontSend' and method 'onDontsendClick'");
    target.btnDontSend = Utils.castView(view, R.id.btnDontSend, "field 'btnDontSend'", Button.class);
    dontSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDontsendClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtGpName = null;
    target.edtSurgeryName = null;
    target.edtPhoneNum = null;
    target.edtStreetName = null;
    target.edtCounty = null;
    target.edtPostcode = null;
    target.edtTown = null;
    target.btnSaveGpDetails = null;
    target.loading = null;
    target.gpLayout = null;
    target.btnDontSend = null;

    // Removing the listeners stops late clicks from reaching an activity whose view fields are
    // already null.
    saveGpDetailsView.setOnClickListener(null);
    saveGpDetailsView = null;
    dontSendView.setOnClickListener(null);
    dontSendView = null;

    this.target = null;
  }
}
