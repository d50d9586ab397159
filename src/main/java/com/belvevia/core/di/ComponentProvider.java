/*
 * Lets hosts expose their component: BaseActivity2 retains it over configuration changes and
 * BaseMvpFragment.getComponent reads it.
 */
package com.belvevia.core.di;

/**
 * Implemented by screens that own a Dagger component, so that their fragments, dialogs and
 * widgets can look it up and inject themselves from it.
 *
 * @param <C> the type of the component
 */
public interface ComponentProvider<C> {

    C getComponent();
}
