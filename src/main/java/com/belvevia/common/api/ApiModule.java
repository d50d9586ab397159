/*
 * Only a marker instance: it has no state or methods here, and create is the only way to get one
 * because the constructor is private.
 */
package com.belvevia.common.api;

import com.belvevia.core.di.CoreComponentDependency;

/**
 * Module handed to the application graph for its API dependencies; the graph takes it as its
 * {@link CoreComponentDependency}. The services themselves come from the network module.
 */
public final class ApiModule implements CoreComponentDependency {

    private ApiModule() {
    }

    public static ApiModule create() {
        return new ApiModule();
    }
}
