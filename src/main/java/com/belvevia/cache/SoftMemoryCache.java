/*
 * Keeps page content per URL behind soft references, so the garbage collector may reclaim entries
 * under memory pressure; a repeat put replaces the entry.
 */
package com.belvevia.cache;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class SoftMemoryCache {
    private Map<String, SoftReference<String>> entries = new HashMap<String, SoftReference<String>>();

    public void put(String url, String content) {
        entries.put(url, new SoftReference<String>(content));
    }
}
