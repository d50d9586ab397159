package com.belvevia.v2.chat.net;

import android.net.Uri;

/**
 * Instance wrapper around Uri.parse so the parsing can be swapped in tests.
 */
public class UriParser {
    /**
     * Parse the string into a Uri
     *
     * @param uriString string to parse
     * @return parsed Uri
     */
    public Uri parse(String uriString) {
        return Uri.parse(uriString);
    }
}
