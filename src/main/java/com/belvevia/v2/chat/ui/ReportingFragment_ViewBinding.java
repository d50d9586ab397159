/*
 * Butter Knife binding for ReportingFragment. The constructor looks up six views in the source
 * layout, writes them into the fragment's fields and routes send button clicks to
 * onSendButtonClick. unbind nulls those fields and detaches the listener. The fields are usable
 * only between binding and unbind.
 */
package com.belvevia.v2.chat.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class ReportingFragment_ViewBinding<T extends ReportingFragment> implements Unbinder {
  protected T target;

  private View sendButtonView;

  @UiThread
  public ReportingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing or the view is not of the given
    // class; the quoted string only labels that error.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.reporting_fragment_layout, "field 'linearLayout'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.radioButtonGroup = Utils.findRequiredViewAsType(source, R.id.radio_button_group, "field 'radioButtonGroup'", RadioGroup.class);
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.comment_edit_text, "field 'commentEditText'", EditText.class);
    target.sendButtonProgressBar = Utils.findRequiredViewAsType(source, R.id.send_button_progress_bar, "field 'sendButtonProgressBar'", ProgressBar.class);
    // The send button is fetched once as a plain View, kept for unbinding, then cast for the typed
    // field, so both uses share one lookup.
    view = Utils.findRequiredView(source, R.id.send_button, "field 'sendButton' and method 'onSendButtonClick'");
    target.sendButton = Utils.castView(view, R.id.send_button, "field 'sendButton'", Button.class);
    sendButtonView = view;
    // Debounced: taps arriving before the posted reset are dropped, so a fast double tap sends
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the fields reachable while this.target is cleared last; a second unbind
    // finds null and throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.linearLayout = null;
    target.toolbar = null;
    target.radioButtonGroup = null;
    target.commentEditText = null;
    target.sendButtonProgressBar = null;
    target.sendButton = null;

    // Removing the listener stops the button from holding this binding, and through it the
    // fragment, after unbind.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;

    this.target = null;
  }
}
