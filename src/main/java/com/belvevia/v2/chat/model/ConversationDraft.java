/*
 * Mutable holder for a draft's title, body and footer; only the title can be read back through a
 * getter.
 */
package com.belvevia.v2.chat.model;

public class ConversationDraft {

    private String title;
    private String body;
    private String footer;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

}
