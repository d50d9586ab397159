/*
 * Supplies a `RegionAndLanguagePickerWidget` with its dependencies. The superclass injector for
 * `MvpFrameLayout` runs first, then the widget receives the presenter provider itself rather than
 * a presenter. Because the provider is stored, the widget decides when to obtain a presenter, in
 * `providePresenter`. `injectMembers` simply delegates to `injectWidget`.
 */
package com.belvevia.v2.onboarding.view.regionpickerwidget;

import com.belvevia.v2.onboarding.presenter.RegionPickerPresenter;

public final class RegionAndLanguagePickerWidget_MembersInjector implements dagger.MembersInjector<RegionAndLanguagePickerWidget> {

    private final dagger.MembersInjector<com.hannesdorfmann.mosby.mvp.layout.MvpFrameLayout<RegionPickerView, RegionPickerPresenter>> presenterMembersInjector;

    /**
     * Handed over whole rather than resolved here; each `get` call on the widget's side obtains a
     * presenter from it.
     */
    private final javax.inject.Provider<RegionPickerPresenter> presenterProvider;

    @Override public void injectMembers(RegionAndLanguagePickerWidget regionAndLanguagePickerWidget) {
        injectWidget(regionAndLanguagePickerWidget);
    }

    public RegionAndLanguagePickerWidget_MembersInjector(dagger.MembersInjector<com.hannesdorfmann.mosby.mvp.layout.MvpFrameLayout<RegionPickerView, RegionPickerPresenter>> presenterMembersInjector,
                                                         javax.inject.Provider<RegionPickerPresenter> presenterProvider) {
        // These checks take effect only when Java assertions are enabled.
        assert presenterMembersInjector != null;
        this.presenterMembersInjector = presenterMembersInjector;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public void injectWidget(RegionAndLanguagePickerWidget widget) {
        // A null widget is rejected with a `NullPointerException` before any field is touched.
        if (widget == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members come first, then the widget's own provider field.
        this.presenterMembersInjector.injectMembers(widget);
        widget.presenterProvider = presenterProvider;
    }

    public static dagger.MembersInjector<RegionAndLanguagePickerWidget> create(dagger.MembersInjector<com.hannesdorfmann.mosby.mvp.layout.MvpFrameLayout<RegionPickerView, RegionPickerPresenter>> presenterMembersInjector,
                                                                          javax.inject.Provider<RegionPickerPresenter> presenterProvider) {
        return new RegionAndLanguagePickerWidget_MembersInjector(presenterMembersInjector, presenterProvider);
    }

}
