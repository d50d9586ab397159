package com.belvevia.api.request.base;

import java.util.List;

/**
 * Class for mapping the structure of the response body when getting a list of ids.
 */
public class ResponseIds {

    /**
     * Null when the body has no "ids" field.
     */
    private List<Integer> ids;

    public List<Integer> getIds() {
        return ids;
    }
}
