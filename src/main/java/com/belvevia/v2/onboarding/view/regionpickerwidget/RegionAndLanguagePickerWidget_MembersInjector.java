package com.belvevia.v2.onboarding.view.regionpickerwidget;

import com.belvevia.v2.onboarding.presenter.RegionPickerPresenter;

/**
 * Injects the picker widget: base-class members first, then the presenter provider.
 */
public final class RegionAndLanguagePickerWidget_MembersInjector implements b.b_2<RegionAndLanguagePickerWidget> {

    private final b.b_2<com.e.a.a.b.a_2<RegionPickerView, RegionPickerPresenter>> presenterMembersInjector;

    private final c.a.a_2<RegionPickerPresenter> presenterProvider;

    @Override public void injectMembers(RegionAndLanguagePickerWidget regionAndLanguagePickerWidget) {
        injectWidget(regionAndLanguagePickerWidget);
    }

    public RegionAndLanguagePickerWidget_MembersInjector(b.b_2<com.e.a.a.b.a_2<RegionPickerView, RegionPickerPresenter>> presenterMembersInjector,
                                                         c.a.a_2<RegionPickerPresenter> presenterProvider) {
        assert presenterMembersInjector != null;
        this.presenterMembersInjector = presenterMembersInjector;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    /**
     * Throws on a null widget instead of failing partway through.
     */
    public void injectWidget(RegionAndLanguagePickerWidget widget) {
        if (widget == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.presenterMembersInjector.injectMembers(widget);
        // Stores the provider, not a presenter, so each providePresenter call gets a value from
        // it.
        widget.presenterProvider = presenterProvider;
    }

    public static b.b_2<RegionAndLanguagePickerWidget> create(b.b_2<com.e.a.a.b.a_2<RegionPickerView, RegionPickerPresenter>> presenterMembersInjector,
                                                                          c.a.a_2<RegionPickerPresenter> presenterProvider) {
        return new RegionAndLanguagePickerWidget_MembersInjector(presenterMembersInjector, presenterProvider);
    }

}
