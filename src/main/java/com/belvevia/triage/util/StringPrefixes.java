package com.belvevia.triage.util;

/**
 * The String prefixes helps to add a prefix to texts.
 */
public class StringPrefixes {

    /**
     * The primary prefix.
     */
    public static String primaryPrefix = "";
    /**
     * The secondary  prefix.
     */
    public static String secondaryPrefix = "";

    /**
     * The method adds primary prefix.
     *
     * @param value the value
     * @return the prefixed value
     */
    public static String addPrimaryPrefix(String value) {
        // With the default empty prefix the value comes back unchanged; a null value throws from
        // concat.
        return primaryPrefix.concat(value);
    }

    /**
     * The method adds secondary  prefix.
     *
     * @param value the value
     * @return the prefixed value
     */
    public static String addSecondaryPrefix(String value) {

        // Same rules as the primary prefix: an empty prefix leaves the value as it is.
        return secondaryPrefix.concat(value);
    }
}
