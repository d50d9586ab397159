/*
 * Binds the text view and rating bar on top of the bubble view that the parent binds, and clears
 * them on unbind.
 */
package com.belvevia.v2.chat.adapter.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import rw.babyl.R;

public class RatingMessageViewHolder_ViewBinding<T extends RatingMessageViewHolder> extends BunchableViewHolder_ViewBinding<T> {
    @UiThread
    public RatingMessageViewHolder_ViewBinding(T target, View source) {
        super(target, source);

        target.messageTextView = Utils.findRequiredViewAsType(source, R.id.message_text, "field \'messageTextView\'", TextView.class);
        target.messageRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar_bubble, "field \'messageRatingBar\'", RatingBar.class);
    }

    @Override
    public void unbind() {
        // The target is read before super.unbind() sets this.target to null. A repeated unbind
        // throws in the parent before these fields are touched.
        RatingMessageViewHolder target = (RatingMessageViewHolder) this.target;

        super.unbind();

        target.messageTextView = null;
        target.messageRatingBar = null;
    }
}
