/*
 * Mutable pair of a text and a selected index; until set, the index is 0 and the text is null.
 */
package com.belvevia.v2.chat.model;

public class ElementValue {

    private String text;

    private int selectedIndex;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

}
