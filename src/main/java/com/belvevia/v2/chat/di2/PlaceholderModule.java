package com.belvevia.v2.chat.di2;

/**
 * Declares no providers; it contributes nothing to the graph.
 */
public class PlaceholderModule {
}
