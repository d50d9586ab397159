/*
 * Binds ChatHistoryFragment's four view fields to views found by id in the source view, and unbind
 * sets them back to null. Construction must come before the fragment touches those fields, and
 * unbind may run only once per binding.
 */
package com.belvevia.v2.history.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rw.babyl.R;

public class ChatHistoryFragment_ViewBinding<T extends ChatHistoryFragment> implements Unbinder {

    protected T target;

    @UiThread
    public ChatHistoryFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // requested type, so a layout change fails here.
        target.linearLayoutRootContainer = Utils.findRequiredViewAsType(source, R.id.chat_history_fragment_layout,
            "field 'linearLayoutRootContainer'", ViewGroup.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",
            RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.progressBar = Utils
            .findRequiredViewAsType(source, R.id.chat_history_progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already cleared and throws instead of silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.linearLayoutRootContainer = null;
        target.recyclerView = null;
        target.toolbar = null;
        target.progressBar = null;

        // Dropping the target reference also marks this binding as used up.
        this.target = null;
    }
}
