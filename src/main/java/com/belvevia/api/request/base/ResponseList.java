/*
 * A generic wrapper for any reply that lists its items under "list"; it has no setter, so only the
 * parser fills the field.
 */
package com.belvevia.api.request.base;

import java.util.List;

/**
 * Body of a reply that holds a list under the "list" key, for example {"list": [...]}.
 *
 * @param <T> the type of the list items
 */
public class ResponseList<T> {

    private List<T> list;

    /**
     * Null when the body has no "list" field.
     */
    public List<T> getList() {
        return list;
    }
}
