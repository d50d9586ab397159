/*
 * Gson model holding the list of base error messages, read through getBase.
 */
package com.belvevia.utils;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Errors {

    @Expose
    private List<String> base;

    public List<String> getBase() {
        return base;
    }
}
