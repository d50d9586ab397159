/*
 * Holds one choice offered to the user: the id of the server element it stands for, its display
 * value and its SourceType, built by ElementMapper.buildOptionsInput from an element's possible
 * elements.
 */
package com.belvevia.v2.chat.model;

import com.belvevia.v2.chat.model.type.SourceType;

import org.parceler.Parcel;

@Parcel
public class Option {

    private String elementId;
    final SourceType sourceType;
    final String value;

    public Option(String elementId, String value, SourceType sourceType) {
        this.elementId = elementId;
        this.value = value;
        this.sourceType = sourceType;
    }

    public String getValue() {
        return value;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public String getElementId() {
        return elementId;
    }

}
