package com.belvevia.api.request.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for mapping the structure of the response body when getting a tree, such as the example below.
 * Example structure: <br>
 * { <br>
 * &nbsp;&nbsp;&nbsp;&nbsp; "tree": ["6968310f-884a-49b0-bf37-51c08b8d4b1f", "8bfb2559-d37b-4eb7-aad5-c873de4f8293"] <br>
 * } <br>
 * 
 * @param <T>
 *            is the type contained in the tree of the response.
 */
public class ResponseTree<T> {

    private List<T> tree;

    /**
     * Never returns null: a missing "tree" field gives a new empty list, which is then kept and
     * returned on later calls.
     */
    public List<T> getTree() {
        if (tree == null) {
            tree = new ArrayList<T>();
        }
        return tree;
    }
}
