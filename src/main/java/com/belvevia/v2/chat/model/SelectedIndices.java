/*
 * Wraps an int array of selected indices; the array reference is stored as passed, not copied.
 */
package com.belvevia.v2.chat.model;

public class SelectedIndices {

    public final int[] indices;

    public SelectedIndices(int[] indices) {
        this.indices = indices;
    }

}
