/*
 * A region and language picker built as a Mosby MVP frame layout. Construction injects the
 * presenter provider and inflates the layout, `onFinishInflate` binds the child views, and
 * attaching to a window asks the presenter to load regions. The presenter answers through the
 * `RegionPickerView` methods, which switch between a progress bar, a retry button and the region
 * spinner. Picking a region rebuilds the language spinner from that region's languages, and
 * callers read the choice back as ids, with -1 when nothing is selected.
 */
package com.belvevia.v2.onboarding.view.regionpickerwidget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvevia.model.Region;
import com.belvevia.model.settings.Language;
import com.belvevia.v2.onboarding.presenter.RegionPickerPresenter;
import com.belvevia.v2.ui.base.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rw.babyl.R;

public class RegionAndLanguagePickerWidget extends com.hannesdorfmann.mosby.mvp.layout.MvpFrameLayout<RegionPickerView, RegionPickerPresenter> implements RegionPickerView {

    /**
     * Set by the members injector during `initView`; `providePresenter` reads it, so injection
     * must have run before a presenter is requested.
     */
    javax.inject.Provider<RegionPickerPresenter> presenterProvider;

    /**
     * Each call obtains a presenter from the provider rather than reusing one held by this class.
     */
    @NonNull @Override public RegionPickerPresenter createPresenter() {
        return providePresenter();
    }

    @BindView(R.id.spinner_regions)
    Spinner spinnerRegions;

    @BindView(R.id.progressbar_regions)
    ProgressBar progressBarRegions;

    @BindView(R.id.text_view_languages_spinner_label)
    TextView textViewLanguagesSpinnerLabel;

    @BindView(R.id.spinner_region_languages)
    Spinner spinnerLanguages;

    @BindView(R.id.button_regions_error)
    Button buttonRegionsErrorRetry;

    public RegionAndLanguagePickerWidget(Context context) {
        super(context);

        // In the layout editor preview nothing is injected or inflated, and `onFinishInflate` and
        // `onAttachedToWindow` skip their work under the same check.
        if (!isInEditMode()) {
            initView();
        }
    }

    public RegionAndLanguagePickerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            initView();
        }
    }

    public RegionAndLanguagePickerWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            initView();
        }
    }

    public RegionAndLanguagePickerWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        if (!isInEditMode()) {
            initView();
        }
    }

    private void initView() {
        // Injection runs first, so `presenterProvider` is already set when the widget later asks
        // for its presenter.
        App.getComponent().inject(this);
        inflate(getContext(), R.layout.v2_linear_layout_region_and_language_picker, this);
    }

    @NonNull public RegionPickerPresenter providePresenter() {
        return presenterProvider.get();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!isInEditMode()) {
            ButterKnife.bind(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // `super` runs before `loadRegions` so Mosby has set up the presenter that `getPresenter`
        // returns. Regions are requested again every time the widget is attached to a window.
        if (!isInEditMode()) {
            super.onAttachedToWindow();

            loadRegions();
        }
    }

    @Override
    public void showProgress() {
        // Hides every other control so only the progress bar is visible while loading.
        spinnerRegions.setVisibility(GONE);
        spinnerLanguages.setVisibility(GONE);
        textViewLanguagesSpinnerLabel.setVisibility(GONE);
        buttonRegionsErrorRetry.setVisibility(GONE);
        progressBarRegions.setVisibility(VISIBLE);
    }

    @Override
    public void showRetryButton() {
        // Hides the spinners, the label and the progress bar, leaving only the retry button
        // visible.
        spinnerRegions.setVisibility(GONE);
        spinnerLanguages.setVisibility(GONE);
        textViewLanguagesSpinnerLabel.setVisibility(GONE);
        progressBarRegions.setVisibility(GONE);
        buttonRegionsErrorRetry.setVisibility(VISIBLE);
    }

    @Override
    public void setRegionsAndLanguagesSpinners(List<Region> regions) {
        // Only the region spinner is shown here; the language spinner and its label stay hidden
        // from the loading state until a selection runs `updateLanguagesSpinner`.
        progressBarRegions.setVisibility(GONE);
        buttonRegionsErrorRetry.setVisibility(GONE);
        spinnerRegions.setVisibility(VISIBLE);

        RegionSpinnerAdapter regionAdapter = new RegionSpinnerAdapter(getContext(), regions);
        spinnerRegions.setAdapter(regionAdapter);
        // On each selection the listener reads the selected `Region` from the spinner and rebuilds
        // the language list for it; the position argument is not used.
        spinnerRegions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view,
                                       int position,
                                       long id) {
                Region selectedRegion = (Region) spinnerRegions.getSelectedItem();
                updateLanguagesSpinner(selectedRegion);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Builds a fresh list and adapter on each region change, so the previous language choice is
     * discarded.
     */
    private void updateLanguagesSpinner(Region selectedRegion) {
        List<Language> languages = new ArrayList<>();
        Collections.addAll(languages, selectedRegion.getLanguages());
        LanguageSpinnerAdapter languageAdapter = new LanguageSpinnerAdapter(getContext(), languages);
        spinnerLanguages.setAdapter(languageAdapter);

        // The language picker appears only when there is a choice. With 2 languages, the label and
        // spinner show; with 1 or 0, both are hidden, but the adapter is still set, so one
        // language still counts as selected.
        if (languages.size() > 1) {
            textViewLanguagesSpinnerLabel.setVisibility(VISIBLE);
            spinnerLanguages.setVisibility(VISIBLE);
        } else {
            textViewLanguagesSpinnerLabel.setVisibility(GONE);
            spinnerLanguages.setVisibility(GONE);
        }
    }

    @OnClick(R.id.button_regions_error)
    public void regionsRetryButtonClicked() {
        loadRegions();
    }

    public void loadRegions() {
        getPresenter().loadRegions();
    }

    /**
     * Returns -1 when no region is selected, for example before regions have loaded or when the
     * list is empty.
     */
    public int getSelectedRegionId() {
        Region selectedRegion = (Region) spinnerRegions.getSelectedItem();
        return (selectedRegion != null) ? selectedRegion.getId() : -1;
    }

    public int getSelectedLanguageId() {
        // Follows the same -1 rule; a hidden language spinner holding one language still reports
        // that language's id.
        Language selectedLanguage = (Language) spinnerLanguages.getSelectedItem();
        return (selectedLanguage != null) ? selectedLanguage.getId() : -1;
    }

}
