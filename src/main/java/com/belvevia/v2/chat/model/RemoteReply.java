/*
 * Models one bot turn in the chat: the server element id, what the bot said, what input it expects
 * next, and the user's responses, which ElementMapper appends in order. Adding or removing a
 * response notifies an optional listener held through a weak reference, so the reply does not keep
 * its listener alive. RemoteReply$$Parcelable rebuilds instances through the constructor and then
 * setResponses.
 */
package com.belvevia.v2.chat.model;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.belvevia.v2.chat.model.input.ChatInput;
import com.belvevia.v2.chat.model.output.SpeakerOutput;

import org.parceler.Parcel;

@Parcel
public class RemoteReply {

    private static final String PARCEL_RESPONSES = "responses";
    private final String elementId;
    private final SpeakerOutput remoteSpeakerOutput;
    private final ChatInput expectedInput;
    private List<ChatMessage> responses = new ArrayList<>();
    /**
     * Null until setListener is called; a listener that has been collected is skipped by
     * notifyListener.
     */
    private WeakReference<RemoteReplyListener> listenerWeakReference;

    public RemoteReply(String elementId, SpeakerOutput remoteSpeakerOutput, ChatInput expectedInput) {
        this.elementId = elementId;
        this.remoteSpeakerOutput = remoteSpeakerOutput;
        this.expectedInput = expectedInput;
    }

    @NonNull
    public SpeakerOutput getRemoteSpeakerOutput() {
        return remoteSpeakerOutput;
    }

    @NonNull
    public ChatInput getExpectedInput() {
        return expectedInput;
    }

    public void addResponse(ChatMessage chatMessage) {
        responses.add(chatMessage);
        // The listener is told after the list changes, so onReplyChanged sees the new state.
        notifyListener();
    }

    /**
     * A position outside 0 to count-1 throws IndexOutOfBoundsException before any notification is
     * sent.
     */
    protected void removeResponse(int position) {
        responses.remove(position);
        notifyListener();
    }

    private void notifyListener() {
        if (listenerWeakReference != null) {
            RemoteReplyListener listener = listenerWeakReference.get();
            if (listener != null) {
                listener.onReplyChanged(this);
            }
        }
    }

    public ChatMessage getResponse(int position) {
        return responses.get(position);
    }

    public int getResponseCount() {
        return responses.size();
    }

    public ChatMessage getLastResponse() {
        // Returns null for a reply with no responses.
        return responses.size() > 0 ? responses.get(responses.size() - 1) : null;
    }

    public String getElementId() {
        return elementId;
    }

    public List<ChatMessage> getResponses() {
        // Returns the list itself, so changes made through it bypass the listener.
        return responses;
    }

    public void setResponses(List<ChatMessage> responses) {
        // Swaps the list reference without notifying the listener.
        this.responses = responses;
    }

    public void setListener(RemoteReplyListener listener) {
        listenerWeakReference = new WeakReference<>(listener);
    }

    /**
     * Marks every current response INVALID for display, leaving the list unchanged and sending no
     * notification.
     */
    public void invalidateDisplayState() {
        for (ChatMessage chatMessage : responses) {
            chatMessage.setDisplayStatus(StatusAware.DisplayStatus.INVALID);
        }
    }

    public interface RemoteReplyListener {
        void onReplyChanged(RemoteReply remoteReply);
    }


}
