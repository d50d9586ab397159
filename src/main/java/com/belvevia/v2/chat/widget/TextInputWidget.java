/*
 * A chat text-input row made of an edit text and a send button, backed by a TextInputPresenter
 * from an injected provider. After inflation the views are bound and send starts disabled. Each
 * text change enables or disables the button, and switches its icon, depending on whether the text
 * is empty. A send click passes the current text to the presenter. reset clears the field, which
 * fires the text listener again and so disables send.
 */
package com.belvevia.v2.chat.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.belvevia.v2.chat.presenter.TextInputPresenter;
import com.belvevia.v2.chat.view.ChatTextView;
import com.hannesdorfmann.mosby.mvp.layout.MvpRelativeLayout;

import javax.inject.Provider;

import rw.babyl.R;

public class TextInputWidget extends MvpRelativeLayout<ChatTextView, TextInputPresenter>
    implements ChatTextView {

  @BindView(R.id.edit_text_question) EditText inputEditText;
  @BindView(R.id.button_send) ImageButton sendButton;

  /**
   * Package-private so the injector in this package can assign it; it is null until injection
   * runs.
   */
  Provider<TextInputPresenter> presenterProvider;

  public TextInputWidget(Context context) {
    super(context);
  }

  public TextInputWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TextInputWidget(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public TextInputWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * Throws NullPointerException if called before the injector has set presenterProvider.
   */
  @Override public TextInputPresenter createPresenter() {
    return presenterProvider.get();
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    // The widget is both binding target and view source, since the bound views are its own
    // children.
    ButterKnife.bind(this, this);
    // Starts disabled to match an empty field until the first text change says otherwise.
    sendButton.setEnabled(false);
  }

  @OnClick(R.id.button_send) public void sendButtonClicked() {
    String text = inputEditText.getText().toString();
    // The text is sent exactly as typed, with no trimming or emptiness check of its own; the
    // disabled button is the only guard.
    getPresenter().sendTextReply(text);
  }

  @OnTextChanged(R.id.edit_text_question) public void onUserInputText(Editable editable) {
    // Any character counts, so "a" or a single space enables send, while "" disables it and shows
    // the disabled icon.
    boolean hasAcceptableMessage = !editable.toString().isEmpty();
    if (hasAcceptableMessage) {
      sendButton.setImageResource(R.drawable.ic_keyboard_send);
      sendButton.setEnabled(true);
    } else {
      sendButton.setImageResource(R.drawable.ic_keyboard_send_disable);
      sendButton.setEnabled(false);
    }
  }

  /**
   * setText triggers the bound text watcher, so onUserInputText runs and the button returns to its
   * disabled state.
   */
  @Override public void reset() {
    inputEditText.setText("");
  }
}
