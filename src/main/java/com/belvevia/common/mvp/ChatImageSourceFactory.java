/*
 * Gives ChatFragmentInjector its presenter provider after the DialogFragment members have been
 * injected.
 */
package com.belvevia.common.mvp;

import android.app.DialogFragment;

import com.belvevia.core.base.ChatFragmentInjector;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger members injector for ChatFragmentInjector: the supertype members, then the presenter
 * provider.
 */
public final class ChatImageSourceFactory<V extends MvpView, P extends MvpPresenter<V>>
        implements MembersInjector<ChatFragmentInjector<V, P>> {
    private final MembersInjector<DialogFragment> supertypeInjector;
    /**
     * Kept as a Provider rather than a presenter, so no presenter is made at injection time.
     */
    private final Provider<P> presenterProvider;

    public ChatImageSourceFactory(MembersInjector<DialogFragment> supertypeInjector,
            Provider<P> presenterProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(ChatFragmentInjector<V, P> instance) {
        // Rejects null before the supertype injector sees it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // The provider itself is passed, not the result of get; the dialog calls get in
        // createPresenter only when its view is created and no presenter exists yet.
        instance.setPresenterProvider(presenterProvider);
    }

    /**
     * A generic factory, so one injector class serves every view and presenter pair.
     */
    public static <V extends MvpView, P extends MvpPresenter<V>>
            MembersInjector<ChatFragmentInjector<V, P>> create(
            MembersInjector<DialogFragment> supertypeInjector, Provider<P> presenterProvider) {
        return new ChatImageSourceFactory<V, P>(supertypeInjector, presenterProvider);
    }
}
