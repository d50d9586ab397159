/*
 * Binds the message text and failure icon on top of the parent's bubble binding, and clears both
 * on unbind.
 */
package com.belvevia.v2.chat.adapter.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import rw.babyl.R;

public class UserMessageViewHolder_ViewBinding<T extends UserMessageViewHolder> extends BunchableViewHolder_ViewBinding<T> {
    @UiThread
    public UserMessageViewHolder_ViewBinding(T target, View source) {
        super(target, source);

        target.messageTextView = Utils.findRequiredViewAsType(source, R.id.message_text, "field \'messageTextView\'", TextView.class);
        target.failureIcon = Utils.findRequiredViewAsType(source, R.id.failure_icon, "field \'failureIcon\'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The cast target is taken before super.unbind() sets this.target to null. A repeated
        // unbind throws in the parent first.
        UserMessageViewHolder target = (UserMessageViewHolder) this.target;

        super.unbind();

        target.messageTextView = null;
        target.failureIcon = null;
    }
}
