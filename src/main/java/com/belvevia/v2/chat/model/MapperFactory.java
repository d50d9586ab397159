/*
 * Single-instance Dagger factory whose get builds a new ElementMapper on every call instead of
 * sharing one.
 */
package com.belvevia.v2.chat.model;

import dagger.internal.Factory;

public enum MapperFactory implements Factory<ElementMapper> {

    INSTANCE;

    @Override
    public ElementMapper get() {
        return newMapper();
    }

    public ElementMapper newMapper() {
        return new ElementMapper();
    }

    public static Factory<ElementMapper> getInstance() {
        return INSTANCE;
    }

}
