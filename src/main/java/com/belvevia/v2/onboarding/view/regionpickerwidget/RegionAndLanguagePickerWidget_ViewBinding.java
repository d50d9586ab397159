/*
 * Binds the picker widget's child views found under `source`. Four views are found by id and type
 * and stored on the target. The retry button is stored both on the target and here, with a click
 * listener that calls `regionsRetryButtonClicked`. `unbind` nulls those five target fields,
 * removes the click listener and clears the target; a second call throws.
 */
package com.belvevia.v2.onboarding.view.regionpickerwidget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class RegionAndLanguagePickerWidget_ViewBinding<T extends RegionAndLanguagePickerWidget> implements Unbinder {

    protected T target;

    @UiThread
    public RegionAndLanguagePickerWidget_ViewBinding(final T target,
                                                     View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view has another type, so a layout that
        // drops or retypes one of these views fails at bind time rather than later.
        target.spinnerRegions = Utils.findRequiredViewAsType(source,
                                                    R.id.spinner_regions,
                                                    "field 'spinnerRegions'",
                                                    Spinner.class);
        target.progressBarRegions = Utils.findRequiredViewAsType(source,
                                                        R.id.progressbar_regions,
                                                        "field 'progressBarRegions'",
                                                        ProgressBar.class);
        target.textViewLanguagesSpinnerLabel = Utils.findRequiredViewAsType(source,
                                                                   R.id.text_view_languages_spinner_label,
                                                                   "field 'textViewLanguagesSpinnerLabel'",
                                                                   TextView.class);
        target.spinnerLanguages = Utils.findRequiredViewAsType(source,
                                                      R.id.spinner_region_languages,
                                                      "field 'spinnerLanguages'",
                                                      Spinner.class);
        // The retry button is found as a plain `View` first, so the same reference serves the
        // field cast, the click listener and `unbind`.
        View view = Utils.findRequiredView(source,
                                        R.id.button_regions_error,
                                        "field 'buttonRegionsErrorRetry' and method 'regionsRetryButtonClicked'");
        target.buttonRegionsErrorRetry = Utils.castView(view,
                                                             R.id.button_regions_error,
                                                             "field 'buttonRegionsErrorRetry'",
                                                             Button.class);
        viewRegionsErrorButton = view;
        // `DebouncingOnClickListener` filters repeated taps in quick succession, which limits
        // duplicate `loadRegions` calls from a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.regionsRetryButtonClicked();
            }
        });
    }

    /**
     * Kept so `unbind` can clear the click listener after the target's button field has been
     * nulled.
     */
    private View viewRegionsErrorButton;

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second `unbind` finds the target already null and throws `IllegalStateException`.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.spinnerRegions = null;
        target.progressBarRegions = null;
        target.textViewLanguagesSpinnerLabel = null;
        target.spinnerLanguages = null;
        target.buttonRegionsErrorRetry = null;
        viewRegionsErrorButton.setOnClickListener(null);
        viewRegionsErrorButton = null;
        this.target = null;
    }

}
