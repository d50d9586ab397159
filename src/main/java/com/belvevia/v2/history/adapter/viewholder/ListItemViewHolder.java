/*
 * Shows one chat history row and turns taps into EventBus events: a click posts a ChatIdentifier
 * and a long click posts a ChatTitle, both carrying the conversation id the binder stored. The
 * binder calls the setters on each bind, and the @BindView fields are filled from the row layout
 * by ListItemViewHolder_ViewBinding.
 */
package com.belvevia.v2.history.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belvevia.v2.common.adapter.BaseViewHolder;
import com.belvevia.v2.history.model.ChatIdentifier;
import com.belvevia.v2.history.model.ChatTitle;

import org.greenrobot.eventbus.EventBus;

import rw.babyl.R;

public class ListItemViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {


    private final EventBus eventBus;

    @BindView(R.id.description)
    TextView descriptionView;

    @BindView(R.id.chat_logo)
    ImageView chatLogoView;

    @BindView(R.id.last_message_timestamp)
    TextView timestampView;

    private String conversationId;

    public ListItemViewHolder(View view, EventBus eventBus) {
        super(view);

        this.eventBus = eventBus;

        // The holder is its own click and long-click listener, so nothing has to be attached per
        // bind.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        view.setSelected(false);
    }

    public void setDescription(String desc) {
        descriptionView.setText(desc);
    }

    public void setTimestamp(String time) {
        timestampView.setText(time);

    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }


    /**
     * The logo icon is the only visual sign that a row is selected.
     */
    public void setChecked(boolean isChecked) {
        if (isChecked) {
            chatLogoView.setImageResource(R.drawable.ic_chat_selected);
        } else {
            chatLogoView.setImageResource(R.drawable.ic_chat);
        }
    }

    @Override
    public void onClick(View view) {
        // If no bind has run yet, conversationId is still null and is posted as null.
        eventBus.post(new ChatIdentifier(conversationId));
    }


    @Override
    public boolean onLongClick(View view) {
        eventBus.post(new ChatTitle(conversationId));
        // consume the long click so the following click does not toggle the selection back
        return true;
    }

}
