/*
 * Connects AskTextViewInputWidget to its layout. The constructor finds each required view, assigns
 * the widget's bound fields, and attaches the text watcher and click listeners that call the
 * widget's handlers. It keeps its own references to those views so unbind can detach the listeners
 * and null the widget's fields. Unbind may be called only once.
 */
package com.belvevia.v2.chat.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class AskTextViewInputWidget_ViewBinding<T extends AskTextViewInputWidget>
  implements Unbinder {

  protected T target;

  private View editTextView;
  private TextWatcher inputTextWatcher;
  private View sendButtonView;
  private View attachButtonView;

  @UiThread
  public AskTextViewInputWidget_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found in source, and the description names the
    // field and method in the error message.
    view = Utils.findRequiredView(source, R.id.edit_text_question, "field 'inputEditText' and method 'onUserInputText'");

    target.inputEditText = Utils.castView(view, R.id.edit_text_question, "field 'inputEditText'", EditText.class);
    editTextView = view;
    // Only the after-change callback is forwarded, so the widget sees the complete edited text
    // once per edit.
    inputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onUserInputText(p0);
      }
    };
    ((TextView) view).addTextChangedListener(inputTextWatcher);
    view = Utils.findRequiredView(source, R.id.button_send, "field 'sendButton' and method 'sendButtonClicked'");

    target.sendButton = Utils.castView(view, R.id.button_send, "field 'sendButton'",
        ImageButton.class);
    sendButtonView = view;
    // DebouncingOnClickListener ignores repeat clicks that land before its shared flag is reset on
    // the main thread, so a fast double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendButtonClicked();
      }
    });
    // The container gets no listener, so no view reference needs to be kept for unbind.
    target.attachmentLayout = Utils.findRequiredViewAsType(source, R.id.attachment_container, "field 'attachmentLayout'",
        LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_attach, "method 'attachButtonClicked'");

    attachButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attachButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The listeners captured the final target, so besides nulling the fields they are detached
    // below, which stops them calling the widget.
    target.inputEditText = null;
    target.sendButton = null;
    target.attachmentLayout = null;

    ((TextView) editTextView).removeTextChangedListener(inputTextWatcher);
    inputTextWatcher = null;
    editTextView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    attachButtonView.setOnClickListener(null);
    attachButtonView = null;

    this.target = null;
  }
}
