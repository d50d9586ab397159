package com.belvevia.core.di;

/**
 * What the application graph takes from outside its modules
 * (DaggerApplicationComponent.Builder.coreComponent, given an ApiModule); the graph needs nothing
 * from it beyond being set.
 */
public interface CoreComponentDependency {
}
