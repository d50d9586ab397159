/*
 * Displays one bot chat bubble with a logo, the message text, and a long click on the text that
 * re-posts the stored lastMessage as a ChatText event on an EventBus. The view fields must be
 * bound by the time super returns, because the constructor attaches the listener right after.
 * eventBusProvider must be injected before the first long click.
 */
package com.belvevia.v2.chat.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belvevia.v2.chat.model.ChatText;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import rw.babyl.R;

public class BotMessageViewHolder extends BunchableViewHolder implements View.OnLongClickListener {

    @BindView(R.id.imgLogo)
    ImageView logoImageView;
    @BindView(R.id.message_text)
    TextView messageTextView;

    Provider<EventBus> eventBusProvider;
    private String lastMessage;

    public BotMessageViewHolder(View itemView) {
        super(itemView);
        messageTextView.setOnLongClickListener(this);
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setLogoVisible(boolean visible) {
        if (visible) {
            logoImageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the logo's space in the layout when it is hidden.
            logoImageView.setVisibility(View.INVISIBLE);
        }
    }

    public void setMessageText(String text) {
        messageTextView.setText(text);
    }

    @Override
    public boolean onLongClick(View v) {
        // Nothing is posted until setLastMessage has given a non-null value. The bus is fetched
        // from the provider on each click.
        if (lastMessage != null) {
            eventBusProvider.get().post(new ChatText(lastMessage));
        }
        // Returning false leaves the long click unconsumed, so the view's own long-click handling
        // still runs.
        return false;
    }
}
