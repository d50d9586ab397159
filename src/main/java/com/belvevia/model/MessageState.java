/*
 * Serializable wrapper around a question state id, built from JSON or from a known id.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The state of a question to a doctor, by id (see the *_STATE_ID constants of {@link Message}).
 */
public class MessageState implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("id")
    private Integer id;

    public MessageState() {
    }

    public MessageState(int id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // String.valueOf gives "null" for a missing id and the bare number otherwise. For example,
        // an id of 3 gives "3".
        return String.valueOf(id);
    }
}
