/*
 * A plain Gson target holding six strings for the membership code dialog. It has no setters or
 * constructor, so each field is set only while parsing and is null when the server leaves its key
 * out, and dialog code has to allow for any missing text.
 */
package com.belvevia.model.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server-supplied wording of the membership (registration) code dialog shown before a first
 * consultation ("modal_texts" of the new-appointment options).
 */
public class ModalTexts {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("first_paragraph")
    private String firstParagraph;

    @Expose
    @SerializedName("second_paragraph")
    private String secondParagraph;

    @Expose
    @SerializedName("button_name")
    private String buttonName;

    @Expose
    @SerializedName("button_description")
    private String buttonDescription;

    /**
     * The hint text for the code input field of the dialog.
     */
    @Expose
    @SerializedName("field_placeholder_text")
    private String fieldPlaceholderText;

    public String getTitle() {
        return title;
    }

    public String getFirstParagraph() {
        return firstParagraph;
    }

    public String getSecondParagraph() {
        return secondParagraph;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getButtonDescription() {
        return buttonDescription;
    }

    public String getFieldPlaceholderText() {
        return fieldPlaceholderText;
    }
}
