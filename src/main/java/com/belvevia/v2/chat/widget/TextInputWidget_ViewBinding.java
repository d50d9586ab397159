/*
 * Wires TextInputWidget's two views. It assigns the edit-text and send-button fields, forwards
 * each completed text change to onUserInputText, and sends debounced clicks to sendButtonClicked.
 * The watcher and raw views are kept in fields so unbind can detach exactly what was attached.
 * unbind clears the widget fields, removes both listeners and nulls target; calling it twice
 * throws IllegalStateException.
 */
package com.belvevia.v2.chat.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import rw.babyl.R;

public class TextInputWidget_ViewBinding<T extends TextInputWidget> implements Unbinder {
  protected T target;

  /**
   * Raw view references are kept apart from the target's fields because unbind nulls those fields
   * before detaching the listeners.
   */
  private View inputEditTextView;
  private View sendButtonView;
  /**
   * Held so the identical instance can be passed to removeTextChangedListener later.
   */
  private TextWatcher inputTextWatcher;

  @UiThread
  public TextInputWidget_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edit_text_question, "field 'inputEditText' and method 'onUserInputText'");
    target.inputEditText = Utils.castView(view, R.id.edit_text_question, "field 'inputEditText'", EditText.class);
    inputEditTextView = view;
    // Only afterTextChanged forwards to the widget; the other two callbacks are empty, so the
    // widget sees the final Editable after each edit.
    inputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable text) {
        target.onUserInputText(text);
      }
    };
    ((TextView) view).addTextChangedListener(inputTextWatcher);
    // The view variable is reused here; the edit text is already saved in inputEditTextView.
    view = Utils.findRequiredView(source, R.id.button_send, "field 'sendButton' and method 'sendButtonClicked'");
    target.sendButton = Utils.castView(view, R.id.button_send, "field 'sendButton'", ImageButton.class);
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sendButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inputEditText = null;
    target.sendButton = null;

    ((TextView) inputEditTextView).removeTextChangedListener(inputTextWatcher);
    // The watcher was removed above using the same reference that was added; nulling it first
    // would leave the listener attached.
    inputTextWatcher = null;
    inputEditTextView = null;

    sendButtonView.setOnClickListener(null);
    sendButtonView = null;

    this.target = null;
  }
}
