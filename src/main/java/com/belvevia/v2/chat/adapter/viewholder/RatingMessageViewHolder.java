/*
 * Shows a bot message with a rating bar and posts each rating the user picks as a RatingValue on
 * the EventBus. The holder listens to its own bar, so setRating during binding also reaches
 * onRatingChanged, which filters that call out.
 */
package com.belvevia.v2.chat.adapter.viewholder;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.belvevia.v2.chat.model.RatingValue;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import rw.babyl.R;

public class RatingMessageViewHolder extends BunchableViewHolder implements RatingBar.OnRatingBarChangeListener {

    @BindView(R.id.message_text)
    TextView messageTextView;
    @BindView(R.id.ratingBar_bubble)
    RatingBar messageRatingBar;

    Provider<EventBus> eventBusProvider;

    public RatingMessageViewHolder(View itemView) {
        super(itemView);

        messageRatingBar.setOnRatingBarChangeListener(this);
    }

    public void setMessageText(String text) {
        messageTextView.setText(text);
    }

    public void setRating(float rating) {
        messageRatingBar.setRating(rating);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // fromUser is false for setRating calls, so only touches post. A rating of 0 is never
        // posted.
        if (fromUser && rating != 0) {
            eventBusProvider.get().post(new RatingValue(rating));
        }
    }
}
