/*
 * Shows a message the user sent and styles its bubble by send status. The constructor injects the
 * holder through the ChatActivity component, which supplies messageStore. updateNetworkStatus
 * looks the message up in that store by response id, then sets the failure icon's visibility and
 * the bubble background.
 */
package com.belvevia.v2.chat.adapter.viewholder;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belvevia.v2.chat.model.ChatMessage;
import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.model.StatusAware;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.chat.ui.ChatActivity;

import rw.babyl.R;

public class UserMessageViewHolder extends BunchableViewHolder {

    @BindView(R.id.message_text)
    TextView messageTextView;
    @BindView(R.id.failure_icon)
    ImageView failureIcon;

    ReplyRepository messageStore;

    /**
     * The item view's context must be a ChatActivity, or the cast throws ClassCastException.
     */
    public UserMessageViewHolder(View itemView) {
        super(itemView);
        ((ChatActivity) itemView.getContext()).getComponent().inject(this);
    }

    public void setMessageText(String text) {
        messageTextView.setText(text);
    }

    /**
     * Scans every reply and every message in it, so the cost grows with the whole store. With no
     * match the status stays SYNCED; with several matches the last one seen wins. Example: if the
     * store holds ids 4 and 7 and the call passes 9, the status stays SYNCED and the synced
     * background is shown.
     */
    public void updateNetworkStatus(int responseId) {
        StatusAware.NetworkStatus status = StatusAware.NetworkStatus.SYNCED;
        Iterable<RemoteReply> responses = messageStore.getItems();
        for (RemoteReply reply : responses) {
            Iterable<ChatMessage> chatMessages = reply.getResponses();
            for (ChatMessage chatMessage : chatMessages) {
                if (chatMessage.getResponseId() == responseId) {
                    status = chatMessage.getNetworkStatus();
                }
            }
        }
        Resources resources = itemView.getContext().getResources();
        // Only SYNC_FAILED shows the failure icon, and only SYNCED uses the synced background;
        // PENDING and SYNCING look the same. Any other value leaves the views unchanged, so a
        // reused holder keeps its earlier look.
        switch (status) {
            case PENDING:
                failureIcon.setVisibility(View.INVISIBLE);
                bubbleParentView.setBackground(resources.getDrawable(R.drawable.v2_chat_selector_user));
                break;
            case SYNCING:
                failureIcon.setVisibility(View.INVISIBLE);
                bubbleParentView.setBackground(resources.getDrawable(R.drawable.v2_chat_selector_user));
                break;
            case SYNCED:
                failureIcon.setVisibility(View.INVISIBLE);
                bubbleParentView.setBackground(resources.getDrawable(R.drawable.v2_chat_selector_user_synced));
                break;
            case SYNC_FAILED:
                failureIcon.setVisibility(View.VISIBLE);
                bubbleParentView.setBackground(resources.getDrawable(R.drawable.v2_chat_selector_user));
                break;
            default:
        }
    }
}
