/*
 * Plain mutable holder for a list entry's id, title, drawable name and type string, built through
 * one of three constructors and changed through setters.
 */
package com.belvevia.model;

public class ItemData {

    /**
     * The class never compares type against these constants, so any string or null can be stored
     * in type.
     */
    public static final String TYPE_BOTTOM = "bottom";
    public static final String TYPE_HEADER = "header";
    public static final String TYPE_LIST = "list";

    private String id;
    private String title;
    private String drawableName;
    private String type;

    /**
     * Leaves id and type null.
     */
    public ItemData(String title, String drawableName) {
        this.title = title;
        this.drawableName = drawableName;
    }

    /**
     * Leaves type null.
     */
    public ItemData(String id, String title, String drawableName) {
        this.id = id;
        this.title = title;
        this.drawableName = drawableName;
    }

    public ItemData(String id, String title, String drawableName, String type) {
        this.id = id;
        this.title = title;
        this.drawableName = drawableName;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDrawableName() {
        return drawableName;
    }

    public void setDrawableName(String drawableName) {
        this.drawableName = drawableName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
