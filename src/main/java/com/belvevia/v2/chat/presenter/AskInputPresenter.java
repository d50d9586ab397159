/*
 * Keeps the chat composer's attachment thumbnails in step with the shared AttachmentRepository and
 * sends typed text as the answer to the latest remote reply. On attach it restores thumbnails if
 * needed, subscribes to repository changes and preloads the reply's draft. Each change event is
 * then mirrored into the view until detach unsubscribes. Submitting copies the current attachments
 * into the response, then empties both the repository and the input field.
 */
package com.belvevia.v2.chat.presenter;

import android.net.Uri;
import android.view.View;

import com.belvevia.v2.chat.model.ChatMessage;
import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.model.input.AskInput;
import com.belvevia.v2.chat.repository.AttachmentRepository;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.chat.view.ChatComposerView;
import com.belvevia.v2.observable.ListChange;
import com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class AskInputPresenter extends MvpNullObjectBasePresenter<ChatComposerView> {

    private final AttachmentRepository conversation;
    private final ReplyRepository replyManager;
    private Subscription subscription;

    public AskInputPresenter(AttachmentRepository conversation, ReplyRepository replyManager) {
        this.conversation = conversation;
        this.replyManager = replyManager;
    }

    @Override
    public void attachView(ChatComposerView askInputView) {
        super.attachView(askInputView);

        // Thumbnails are only re-added when the view holds none, so a view that kept its children
        // is not filled twice. The restoring flag is cleared either way, so later attaches skip
        // this step.
        int childCount = getView().getAttachmentChildCount();
        if (conversation.isRestoring()) {
            if (childCount <= 0) {
                for (int index = 0; index <= conversation.size() - 1; index++) {
                    // ChatComposerView.removeAttachment(int) adds the thumbnail for an index.
                    getView().removeAttachment(index);
                }
            }
            conversation.setRestoring(false);
        }

        subscription = conversation.getChanges().subscribe(new Action1<ListChange<Uri>>() {
            @Override
            public void call(ListChange<Uri> event) {
                onAttachmentChanged(event);
            }
        });

        // The last reply's expected input is assumed to be an AskInput; any other type makes this
        // cast throw ClassCastException.
        RemoteReply lastReply = replyManager.getLastReply();
        if (lastReply != null) {
            AskInput expectedInput = (AskInput) lastReply.getExpectedInput();
            getView().setInput(expectedInput.getDraft());
        }
    }

    private void onAttachmentChanged(ListChange<Uri> event) {
        updateAttachments(event);
    }

    private void updateAttachments(ListChange<Uri> event) {
        switch (event.getType()) {
            case INSERT:
                // End is exclusive: an insert with start 2 and end 4 adds thumbnails for indexes 2
                // and 3. Change types other than INSERT and REMOVAL leave the view untouched.
                for (int index = event.getStart(); index < event.getEnd(); index++) {
                    getView().removeAttachment(index);
                }
                break;
            case REMOVAL:
                // each removal shifts the following items down, so the start index is removed repeatedly
                for (int index = event.getStart(); index < event.getEnd(); index++) {
                    getView().removeAttachmentAt(event.getStart());
                }
                break;
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // subscription is only set in attachView, so detaching a presenter that was never attached
        // throws NullPointerException.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

    }

    public void submitText(String str) {
        if (str == null || str.isEmpty()) {
            // ChatComposerView.sendMessage() tells the user to type a message.
            getView().sendMessage();
        } else {
            // Stays null when there are no attachments, so the response receives null rather than
            // an empty list. The ArrayList copy keeps the later removeRange from emptying the list
            // that was sent.
            List<Uri> attachments = null;
            if (conversation.size() > 0) {
                attachments = new ArrayList<>(conversation.getItems());
            }
            sendAskResponse(str, attachments);
            // The attachments are cleared, in the view and the repository, only after a copy of
            // them has been handed to the last reply, so the next message does not send them again.
            resetAttachments();
        }
    }

    private void resetAttachments() {
        conversation.removeRange(0, conversation.size());
        getView().clearInput();
    }

    public void onAttachButtonClicked(View v) {
        if (conversation.getItems().size() >= 3) {
            showAttachment(v);
        } else {
            hideAttachment(v);
        }
    }

    private void sendAskResponse(String message, List<Uri> attachments) {
        // Without a last reply the text is dropped silently, yet submitText still clears the
        // composer afterwards.
        RemoteReply lastReply = replyManager.getLastReply();
        if (lastReply != null) {
            ChatMessage response = ((AskInput) lastReply.getExpectedInput()).createAskResponse(message, attachments);
            lastReply.addResponse(response);
        }
    }

    public void showAttachment(View v) {
        getView().addAttachment(v);
    }

    public void hideAttachment(View v) {
        getView().removeAttachmentView(v);
    }
}
