package com.belvevia.triage.database;

/**
 * The Table classes should extend this Interface.
 */
public interface ITable {
    /**
     * Table name used when building content URIs and column prefixes.
     */
    String getName();

    /**
     * The class that holds this table's column definitions.
     */
    Class getSchema();
}
