/*
 * Binds the bot holder's logo and text views after the parent binding has set the bubble view, and
 * clears them again on unbind.
 */
package com.belvevia.v2.chat.adapter.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import rw.babyl.R;

public class BotMessageViewHolder_ViewBinding<T extends BotMessageViewHolder> extends BunchableViewHolder_ViewBinding<T> {
    @UiThread
    public BotMessageViewHolder_ViewBinding(T target, View source) {
        super(target, source);

        // findRequiredViewAsType throws if source has no view with this id or the view has another
        // type, and the message names the field.
        target.logoImageView = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field \'logoImageView\'", ImageView.class);
        target.messageTextView = Utils.findRequiredViewAsType(source, R.id.message_text, "field \'messageTextView\'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read before super.unbind(), because the parent sets this.target to null.
        // The parent also throws if the target is already null, so a second unbind fails before
        // these fields are touched.
        BotMessageViewHolder target = (BotMessageViewHolder) this.target;

        super.unbind();

        target.logoImageView = null;
        target.messageTextView = null;
    }
}
