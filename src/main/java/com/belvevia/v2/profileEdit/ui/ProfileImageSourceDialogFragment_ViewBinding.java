/*
 * Connects the two buttons in ProfileImageSourceDialogFragment's layout to its click methods and
 * undoes that connection on unbind. The constructor looks up each required view and attaches a
 * debouncing listener. unbind clears both listeners and drops the target, and it can succeed only
 * once.
 */
package com.belvevia.v2.profileEdit.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class ProfileImageSourceDialogFragment_ViewBinding<T extends com.belvevia.v2.profileEdit.ui.ProfileImageSourceDialogFragment> implements Unbinder {
    protected T target;
    private View takePictureView;
    private View pickPhotoView;

    @UiThread
    public ProfileImageSourceDialogFragment_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredView throws when the id is absent from the layout, naming the bound method
        // in its message.
        View view = Utils.findRequiredView(source, R.id.take_picture_button_id, "method 'takePictureClicked'");
        this.takePictureView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled on the main thread, so a quick double tap reaches the fragment once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.takePictureClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.pick_photo_button_id, "method 'pickPhotoClicked'");
        this.pickPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickPhotoClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind has already run; a second call throws instead of touching the
        // cleared views.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Removing the listeners means the views no longer reference the fragment after unbinding.
        this.takePictureView.setOnClickListener(null);
        this.takePictureView = null;
        this.pickPhotoView.setOnClickListener(null);
        this.pickPhotoView = null;
        this.target = null;
    }
}
