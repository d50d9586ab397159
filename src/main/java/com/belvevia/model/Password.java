/*
 * Wraps a single password string for Gson, marked @Expose so it is kept when Gson is limited to
 * exposed fields.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;

public class Password {

    @Expose
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
