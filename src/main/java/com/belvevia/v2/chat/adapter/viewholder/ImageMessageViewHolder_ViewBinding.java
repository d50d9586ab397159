/*
 * Binds the image view of an ImageMessageViewHolder and clears it on unbind. A second unbind
 * throws IllegalStateException.
 */
package com.belvevia.v2.chat.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rw.babyl.R;

public class ImageMessageViewHolder_ViewBinding<T extends ImageMessageViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ImageMessageViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or the view is not an ImageView.
        target.image = Utils.findRequiredViewAsType(source, R.id.message_image_id, "field \'image\'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.image = null;

        this.target = null;
    }
}
