/*
 * Chat composer view with a text box, a send button, an attach button and a row of attachment
 * thumbnails, backed by an AskInputPresenter taken from an injected provider. ButterKnife binds
 * the views once inflation finishes and routes clicks and text changes to the handler methods.
 * Those handlers pass the text and attachment events on to the presenter. The presenter then
 * drives this view through the ChatComposerView methods to clear or fill the input, add or remove
 * thumbnails, and enable or disable the attach button. Each thumbnail child stores its own index,
 * and removal renumbers the survivors so that index stays equal to its place in the container.
 */
package com.belvevia.v2.chat.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.belvevia.v2.chat.presenter.AskInputPresenter;
import com.belvevia.v2.chat.ui.ChatActivity;
import com.belvevia.v2.chat.ui.ChatImageSourceDialogFragment;
import com.belvevia.v2.chat.view.ChatComposerView;
import com.belvevia.v2.ui.base.App;

import javax.inject.Inject;

import rw.babyl.R;

public class AskTextViewInputWidget extends com.hannesdorfmann.mosby.mvp.layout.MvpRelativeLayout implements ChatComposerView {

  @BindView(R.id.edit_text_question) EditText inputEditText;
  @BindView(R.id.button_send) ImageButton sendButton;
  @BindView(R.id.attachment_container) LinearLayout attachmentLayout;

  /**
   * Must be injected before createPresenter runs, because getAskPresenter calls get() on this
   * field.
   */
  @Inject javax.inject.Provider<AskInputPresenter> presenterProvider;

  @Override public com.hannesdorfmann.mosby.mvp.MvpPresenter createPresenter() {
    return getAskPresenter();
  }

  public AskTextViewInputWidget(Context context) {
    super(context);
  }

  public AskTextViewInputWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AskTextViewInputWidget(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public AskTextViewInputWidget(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * Each call goes back to the provider, so it may return a new instance. The presenter actually
   * attached is the one createPresenter returned, and the handlers reach it through getPresenter.
   */
  public AskInputPresenter getAskPresenter() {
    return presenterProvider.get();
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // Bound fields and handlers exist only after this point, since the child views are not there
    // before inflation finishes.
    ButterKnife.bind(this, this);
  }

  @OnClick(R.id.btn_attach) public void attachButtonClicked() {
    showImageSourceDialog();
  }

  public void showImageSourceDialog() {
    ChatImageSourceDialogFragment dialog = new ChatImageSourceDialogFragment();
    // The context is cast to ChatActivity, so this widget must sit directly in that activity or
    // the cast throws.
    dialog.show(((ChatActivity) getContext()).getFragmentManager(), "dialog");
  }

  @OnClick(R.id.button_send) public void sendButtonClicked() {
    // The raw text is submitted untrimmed, so input made only of spaces is passed through as well.
    String input = inputEditText.getText().toString();
    ((AskInputPresenter) getPresenter()).submitText(input);
  }

  @OnTextChanged(value = R.id.edit_text_question,
      callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  public void onUserInputText(Editable inputText) {
    // Any non-empty text, even a single space, enables send. Clearing back to an empty string,
    // including through clearInput, disables it and swaps in the greyed icon.
    if (!inputText.toString().isEmpty()) {
      sendButton.setImageResource(R.drawable.ic_keyboard_send);
      sendButton.setEnabled(true);
    } else {
      sendButton.setImageResource(R.drawable.ic_keyboard_send_disable);
      sendButton.setEnabled(false);
    }
  }

  @Override public void clearInput() {
    // Setting empty text fires onUserInputText, which disables send. The attachment row is then
    // emptied and hidden.
    inputEditText.setText("");
    attachmentLayout.removeAllViews();
    attachmentLayout.setVisibility(View.GONE);
  }

  @Override public void setInput(String question) {
    inputEditText.setText(question);
  }

  @Override public void removeAttachment(int position) {
    // Inflates a new thumbnail into the container's layout params and marks its delete control
    // visible. It gives the thumbnail the index passed in, injects it through the activity
    // component and appends it to the now visible row.
    AttachmentViewWidget attachmentView = (AttachmentViewWidget) LayoutInflater.from(getContext()).inflate(WidgetType.ATTACHMENTS.getLayoutRes(), attachmentLayout, false);
    attachmentView.setIsEditable(true);
    // Injection has to come before the thumbnail loads images or asks for its presenter, since
    // both rely on injected fields.
    attachmentView.setPosition(position);
    ((ChatActivity) getContext()).getComponent().inject(attachmentView);
    attachmentLayout.addView(attachmentView);
    // The attach button is then handed to the presenter, the same call removeAttachmentAt makes
    // after a removal.
    attachmentLayout.setVisibility(View.VISIBLE);
    ((AskInputPresenter) getPresenter()).onAttachButtonClicked(findViewById(R.id.btn_attach));
  }

  @Override public void removeAttachmentAt(int position) {
    // Removes the child whose index equals position and asks the row to lay out again.
    int count = attachmentLayout.getChildCount();
    for (int i = 0; i <= count; i++) {
      if (i == position) {
        attachmentLayout.removeViewAt(position);
        attachmentLayout.requestLayout();
      }
    }
    // Renumbering keeps each remaining child's stored position equal to its index. For example,
    // removing index 1 of three moves the old index 2 to 1, so its next delete reports 1.
    updateAttachmentPositions();
    ((AskInputPresenter) getPresenter()).onAttachButtonClicked(findViewById(R.id.btn_attach));
  }

  @Override public void sendMessage() {
    // Only shows a long toast built from a string resource; nothing is sent from here.
    Toast.makeText(getContext(), R.string.input_text_message, Toast.LENGTH_LONG).show();
  }

  @Override public void addAttachment(View attachButton) {
    // Makes the attach button unclickable and shows the disabled camera icon; removeAttachmentView
    // reverses both. The cast means the passed view must be an ImageButton.
    attachButton.setClickable(false);
    ((ImageButton) attachButton).setImageDrawable(ContextCompat.getDrawable(
        App.getInstance().getApplicationContext(), R.drawable.ic_keyboard_camera_disable));
  }

  @Override public void removeAttachmentView(View attachButton) {
    attachButton.setClickable(true);
    ((ImageButton) attachButton).setImageDrawable(ContextCompat.getDrawable(
        App.getInstance().getApplicationContext(), R.drawable.ic_keyboard_camera));
  }

  @Override public int getAttachmentChildCount() {
    return attachmentLayout.getChildCount();
  }

  /**
   * Casts every child to AttachmentViewWidget, so only such views may be put into the attachment
   * row.
   */
  private void updateAttachmentPositions() {
    int count = attachmentLayout.getChildCount();
    for (int i = 0; i < count; i += 1) {
      ((AttachmentViewWidget) attachmentLayout.getChildAt(i)).setPosition(i);
    }
  }
}
