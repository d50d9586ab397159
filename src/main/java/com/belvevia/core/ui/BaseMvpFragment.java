/*
 * Orders the fragment life cycle for Mosby and Dagger: onCreateView injects, which must set the
 * presenter provider, onViewCreated binds the views, and onActivityCreated runs the superclass
 * view step, so createPresenter and the view state come after subclass setup. The view state given
 * to setViewState is also cached as VS in viewState, and the host activity's component is reached
 * through getComponent.
 */
package com.belvevia.core.ui;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvevia.core.di.ComponentProvider;
import com.belvevia.widget.validation.FieldValidationListener;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.hannesdorfmann.mosby.mvp.viewstate.MvpViewStateFragment;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import javax.inject.Provider;

/**
 * Base of the v2 MVP fragments. It injects the fragment from its activity's component
 * ({@link #getComponent(Class)}) before inflating {@link #getLayoutId()}, binds the views with
 * ButterKnife before the presenter is attached, takes the presenter from the injected provider and
 * keeps the instance, presenter and view state over configuration changes.
 *
 * @param <V>  the view the presenter drives
 * @param <P>  the presenter
 * @param <VS> the type of the view state, reachable as {@link #viewState}
 */
public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>, VS>
        extends MvpViewStateFragment<V, P> {

    /**
     * The view state as its own type; the same object Mosby keeps and applies.
     */
    protected VS viewState;

    private Provider<P> presenterProvider;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A retained instance keeps presenter and view state, which Mosby needs for view states
        // that cannot be written into a bundle.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Runs on every view creation, so it repeats after a configuration change; the presenter
        // provider is read only when a presenter is created.
        injectDependencies();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Binds the views only: subclasses finish setting their views up after calling this, and the
     * presenter is attached afterwards, in {@link #onActivityCreated(Bundle)}.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super.onViewCreated is not called here; onActivityCreated calls it.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Must run before super.onActivityCreated, so the superclass sees its view step first, as
        // in the normal fragment order.
        super.onViewCreated(getView(), savedInstanceState);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume on every resume, including returns from the back stack.
        onToolbarReset();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when no view was bound; cleared so a second onDestroyView does not unbind twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @NonNull
    @Override
    public P createPresenter() {
        // Fails fast when injectDependencies did not call setPresenterProvider; whether get yields
        // a new presenter each time depends on the provider's binding.
        if (presenterProvider == null) {
            throw new IllegalStateException(
                    "No presenter was injected into " + getClass().getSimpleName());
        }
        return presenterProvider.get();
    }

    /**
     * A view state that restores nothing; screens with state to keep return their own.
     */
    @NonNull
    @Override
    public ViewState<V> createViewState() {
        return new FieldValidationListener<V>();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setViewState(ViewState<V> viewState) {
        super.setViewState(viewState);
        // Unchecked cast: a view state that is not a VS fails only where viewState is used as VS.
        this.viewState = (VS) viewState;
    }

    @Override
    public void onNewViewStateInstance() {
        // A fresh view state has nothing to show yet.
    }

    /**
     * The component of the host activity, which must be a {@link ComponentProvider}.
     */
    protected <C> C getComponent(Class<C> componentType) {
        // Throws ClassCastException when the activity is not a ComponentProvider or its component
        // is not a componentType; a null component comes back as null.
        return componentType.cast(((ComponentProvider<?>) getActivity()).getComponent());
    }

    /**
     * Set by the component before the view is created; the presenter is taken from it once.
     */
    public void setPresenterProvider(Provider<P> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    /**
     * Called each time the fragment comes to the front so it can set up the host's toolbar; does
     * nothing by default.
     */
    protected void onToolbarReset() {
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Injects this fragment, usually from {@link #getComponent(Class)}.
     */
    protected abstract void injectDependencies();
}
