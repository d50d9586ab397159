/*
 * The dialog's lifecycle drives the MVP wiring in a fixed order. onCreateView injects, inflates
 * and binds; onViewCreated creates the presenter once and attaches this dialog as its view;
 * onDestroyView detaches and unbinds. The presenter field outlives the view, so a recreated view
 * reattaches to the same presenter.
 */
package com.belvevia.core.base;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.belvevia.core.di.ComponentProvider;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import javax.inject.Provider;

/**
 * Base of the v2 dialogs that are MVP views (the photo source choosers). It is a platform
 * {@link DialogFragment}, shown with the activity's fragment manager: it injects itself from the
 * activity's component, inflates and binds its layout, and attaches its presenter while its view
 * exists.
 *
 * @param <V> the view the presenter drives
 * @param <P> the presenter
 */
public abstract class ChatFragmentInjector<V extends MvpView, P extends MvpPresenter<V>>
        extends DialogFragment implements MvpView {

    /**
     * Set through setPresenterProvider, usually by the members injector; createPresenter throws
     * while it is still null.
     */
    private Provider<P> presenterProvider;
    /**
     * Created on the first onViewCreated and reused for every later view of this instance.
     */
    private P presenter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar, so the inflated layout fills the whole dialog; this must happen
        // before the dialog's content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Injection runs before inflation, so the provider is in place before onViewCreated needs
        // a presenter; it runs again each time the view is recreated.
        injectDependencies();
        View view = inflater.inflate(getLayoutId(), container, false);
        bindViews(view);
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter == null) {
            presenter = createPresenter();
        }
        // Attaches on every new view, paired with the detach in onDestroyView.
        presenter.attachView((V) this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            // getDialog is null when the fragment is not shown as a dialog, and the setting is
            // then skipped.
            getDialog().setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // getRetainInstance tells the presenter whether this instance survives, which is what
            // Mosby's detachView flag expects.
            presenter.detachView(getRetainInstance());
        }
        unbindViews();
        super.onDestroyView();
    }

    /**
     * The presenter from the injected provider; dialogs with their own provider override this.
     */
    public P createPresenter() {
        if (presenterProvider == null) {
            throw new IllegalStateException(
                    "No presenter was injected into " + getClass().getSimpleName());
        }
        return presenterProvider.get();
    }

    public P getPresenter() {
        return presenter;
    }

    public void setPresenterProvider(Provider<P> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    /**
     * The component of the host activity, which must be a {@link ComponentProvider}.
     */
    protected <C> C getComponent(Class<C> componentType) {
        // Throws ClassCastException if the activity is not a ComponentProvider or its component is
        // not of componentType.
        return componentType.cast(((ComponentProvider<?>) getActivity()).getComponent());
    }

    /**
     * Whether a touch outside the dialog closes it.
     */
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    /**
     * Binds the inflated views, for example with ButterKnife.
     */
    protected void bindViews(View view) {
    }

    /**
     * Releases what {@link #bindViews(View)} bound.
     */
    protected void unbindViews() {
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Injects this dialog, usually from {@link #getComponent(Class)}.
     */
    protected abstract void injectDependencies();
}
