package com.belvevia.v2.chat.model;

import b.a.b_2;

/**
 * A single-constant enum that hands out a new ElementMapper on every call.
 */
public enum MapperFactory implements b_2<ElementMapper> {

    INSTANCE;

    @Override
    public ElementMapper b() {
        return newMapper();
    }

    public ElementMapper newMapper() {
        return new ElementMapper();
    }

    public static b_2<ElementMapper> getInstance() {
        return INSTANCE;
    }

}
