/*
 * Enum singleton used as a Dagger factory: create and getInstance both return INSTANCE, and each
 * get call builds a fresh ChatApi with no arguments, so no instance is shared.
 */
package com.belvevia.v2.settings;

import com.belvevia.v2.api.ChatApi;

import dagger.internal.Factory;

/**
 * Stateless Dagger factory held as a single enum value; each get builds a new ChatApi.
 */
public enum FeatureFlagsFactory implements Factory<ChatApi> {

    INSTANCE;

    @Override
    public ChatApi get() {
        return new ChatApi();
    }

    public static Factory<ChatApi> create() {
        return INSTANCE;
    }

    public static Factory<ChatApi> getInstance() {
        return INSTANCE;
    }
}
