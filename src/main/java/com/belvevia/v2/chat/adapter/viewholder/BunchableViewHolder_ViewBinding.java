/*
 * Binds the bubble parent view into any BunchableViewHolder. The bot, rating and user message
 * bindings extend this class and reach it through super.
 */
package com.belvevia.v2.chat.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvevia.v2.chat.view.ChatBubbleParentView;

import rw.babyl.R;

public class BunchableViewHolder_ViewBinding<T extends BunchableViewHolder> implements Unbinder {
    /**
     * Holds the bound holder until unbind. Null afterwards marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public BunchableViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.bubbleParentView = Utils.findRequiredViewAsType(source, R.id.bubbleParentView, "field \'bubbleParentView\'", ChatBubbleParentView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.bubbleParentView = null;

        this.target = null;
    }
}
