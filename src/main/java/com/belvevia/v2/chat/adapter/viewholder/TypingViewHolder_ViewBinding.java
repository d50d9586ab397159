/*
 * Binds the container and the three dot views of a TypingViewHolder and nulls them on unbind. The
 * container is checked to be a ViewGroup. The dots are taken as plain Views, so findRequiredView
 * only checks that each id exists.
 */
package com.belvevia.v2.chat.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rw.babyl.R;

public class TypingViewHolder_ViewBinding<T extends TypingViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public TypingViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // One local variable is reused for each dot lookup before the result is stored on the
        // target.
        View view;
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout_typing_message, "field \'linearLayout\'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.typing_message_view_one, "field \'firstDotView\'");
        target.firstDotView = view;
        view = Utils.findRequiredView(source, R.id.typing_message_view_two, "field \'secondDotView\'");
        target.secondDotView = view;
        view = Utils.findRequiredView(source, R.id.typing_message_view_three, "field \'thirdDotView\'");
        target.thirdDotView = view;
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.linearLayout = null;
        target.firstDotView = null;
        target.secondDotView = null;
        target.thirdDotView = null;

        this.target = null;
    }
}
