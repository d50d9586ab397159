/*
 * Describes one row of the language settings list. The type string tells the rows apart, and
 * language rows also carry the id, the name, and whether the language is the one in use.
 */
package com.belvevia.model.settings;

/**
 * A row of the language settings list: the "header", a language ("list"), or the last language
 * ("bottom").
 */
public class LanguageSettingItem {

    private String type;
    private int languageId;
    private String languageName;
    private boolean currentLanguage;

    /**
     * A row without a language, such as the header.
     */
    public LanguageSettingItem(String type) {
        // Leaves languageId at 0, the name null and currentLanguage false.
        this.type = type;
    }

    public LanguageSettingItem(String type, int languageId, String languageName, boolean currentLanguage) {
        this.type = type;
        this.languageId = languageId;
        this.languageName = languageName;
        this.currentLanguage = currentLanguage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // Lets a row's type change after the row is built, for example from "list" to "bottom" for
        // the last language.
        this.type = type;
    }

    public int getLanguageId() {
        return languageId;
    }

    public String getLanguageName() {
        return languageName;
    }

    public boolean isCurrentLanguage() {
        return currentLanguage;
    }
}
