/*
 * Gives a BaseMvpFragment its presenter provider after the MvpViewStateFragment members have been
 * injected. VS, the view-state type, only has to match the fragment's and plays no part in
 * injection.
 */
package com.belvevia.common.mvp;

import com.belvevia.core.ui.BaseMvpFragment;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.hannesdorfmann.mosby.mvp.viewstate.MvpViewStateFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger members injector for BaseMvpFragment: the supertype members, then the presenter
 * provider, which is kept so the fragment takes its presenter when it needs one.
 */
public final class ChatViewInjectorFactory<V extends MvpView, P extends MvpPresenter<V>, VS>
        implements MembersInjector<BaseMvpFragment<V, P, VS>> {
    private final MembersInjector<MvpViewStateFragment<V, P>> supertypeInjector;
    /**
     * Each get may return a new presenter or a shared one, depending on how P is bound.
     */
    private final Provider<P> presenterProvider;

    public ChatViewInjectorFactory(MembersInjector<MvpViewStateFragment<V, P>> supertypeInjector,
            Provider<P> presenterProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(BaseMvpFragment<V, P, VS> instance) {
        // Rejects a null fragment before any injection step runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        instance.setPresenterProvider(presenterProvider);
    }

    /**
     * A static generic factory; V, P and VS are inferred from the target type at the call site.
     */
    public static <V extends MvpView, P extends MvpPresenter<V>, VS>
            MembersInjector<BaseMvpFragment<V, P, VS>> create(
            MembersInjector<MvpViewStateFragment<V, P>> supertypeInjector,
            Provider<P> presenterProvider) {
        return new ChatViewInjectorFactory<V, P, VS>(supertypeInjector, presenterProvider);
    }
}
