/*
 * Maps a field's Java type, or only its simple name, to the column kind BaseModel uses. Boxed and
 * primitive types map alike, and anything outside the fixed set gives null.
 */
package com.belvevia.utils;

import java.util.Date;

/**
 * How BaseModel stores a field in a database column, chosen from the field's Java type.
 * SERILAIZABLE fields are stored as Gson JSON text.
 */
public enum FieldType {
    /**
     * Neither of nor ofName ever returns SERILAIZABLE.
     */
    INTEGER, STRING, BYTE, SHORT, LONG, FLOAT, DOUBLE, BOOLEAN, BLOB, DATE, SERILAIZABLE;

    /**
     * The column kind for a field type (primitive or boxed), or null for a type with no column
     * mapping. Without a type, its simple name ("int", "Date", ...) is used.
     */
    public static FieldType of(String simpleName, Class<?> type) {
        // Without a Class only exact simple names match, so "java.util.Date" or "Timestamp" gives
        // null here.
        if (type == null) {
            return ofName(simpleName);
        }
        // == suffices because each type has one Class object; boxed and primitive classes are both
        // listed because a declared field type can be either.
        if (type == Integer.class || type == int.class) {
            return INTEGER;
        } else if (type == String.class) {
            return STRING;
        } else if (type == Byte.class || type == byte.class) {
            return BYTE;
        } else if (type == Short.class || type == short.class) {
            return SHORT;
        } else if (type == Long.class || type == long.class) {
            return LONG;
        } else if (type == Float.class || type == float.class) {
            return FLOAT;
        } else if (type == Double.class || type == double.class) {
            return DOUBLE;
        } else if (type == Boolean.class || type == boolean.class) {
            return BOOLEAN;
        } else if (type == byte[].class) {
            // byte[].class has the simple name "byte[]", the same key the name path maps to BLOB.
            return BLOB;
        } else if (Date.class.isAssignableFrom(type)) {
            return DATE;
        }
        return null;
    }

    private static FieldType ofName(String simpleName) {
        if (simpleName == null) {
            return null;
        }
        // The match is case-sensitive: "integer" or "INT" gives null.
        switch (simpleName) {
            case "Integer":
            case "int":
                return INTEGER;
            case "String":
                return STRING;
            case "Byte":
            case "byte":
                return BYTE;
            case "Short":
            case "short":
                return SHORT;
            case "Long":
            case "long":
                return LONG;
            case "Float":
            case "float":
                return FLOAT;
            case "Double":
            case "double":
                return DOUBLE;
            case "Boolean":
            case "boolean":
                return BOOLEAN;
            case "byte[]":
                return BLOB;
            case "Date":
                return DATE;
            default:
                return null;
        }
    }
}
