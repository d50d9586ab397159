/*
 * Connects SurveyFragment to its layout. The constructor finds each required view by id, assigns
 * it to the fragment's field, and wires the Continue and Home views to onContinueClick and
 * onBackHomeClick through debouncing listeners. unbind reverses all of this and may run only once;
 * a second call throws.
 */
package com.belvevia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import rw.babyl.R;

public class SurveyFragment_ViewBinding<T extends SurveyFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listeners from these views.
     */
    private View continueView;

    private View homeView;

    @UiThread
    public SurveyFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type; the description string names the field in that error.
        target.mSubTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.membership_sub_title, "field 'mSubTitle'", TextView.class);
        target.mRecycler = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.membership_recycler, "field 'mRecycler'", RecyclerView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tvContinue, "field 'mContinue' and method 'onContinueClick'");
        target.mContinue = butterknife.internal.Utils.castView(view, R.id.tvContinue, "field 'mContinue'", TextView.class);
        continueView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession before forwarding
        // to the fragment.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContinueClick();
            }
        });
        target.mMembershipTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.membership_title, "field 'mMembershipTitle'", TextView.class);
        target.mProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cancel_progress_bar, "field 'mProgressBar'", ProgressBar.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btnHome, "method 'onBackHomeClick'");
        homeView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackHomeClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is set to null only at the end of unbind, so this check detects a repeated call.
        if (target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mSubTitle = null;
        target.mRecycler = null;
        target.mContinue = null;
        target.mMembershipTitle = null;
        target.mProgressBar = null;

        continueView.setOnClickListener(null);
        continueView = null;
        homeView.setOnClickListener(null);
        homeView = null;

        this.target = null;
    }
}
