/*
 * Fills and clears the @BindView fields of a ListItemViewHolder: the constructor looks up the
 * logo, description and timestamp views in the source view by id, and unbind sets them back to
 * null. unbind may succeed only once per binding.
 */
package com.belvevia.v2.history.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rw.babyl.R;

public class ListItemViewHolder_ViewBinding<T extends ListItemViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ListItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is absent or the view has another type, naming
        // the quoted field in the message.
        target.chatLogoView = Utils.findRequiredViewAsType(source, R.id.chat_logo, "field 'chatLogoView'", ImageView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
        target.timestampView = Utils.findRequiredViewAsType(source, R.id.last_message_timestamp, "field 'timestampView'", TextView.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.chatLogoView = null;
        target.descriptionView = null;
        target.timestampView = null;

        this.target = null;
    }
}
