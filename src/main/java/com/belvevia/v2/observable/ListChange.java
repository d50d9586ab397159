/*
 * Holds one list edit: its kind, the affected range and the items involved, as ObservableList
 * emits it to subscribers of its change subject.
 */
package com.belvevia.v2.observable;

import java.util.List;

public class ListChange<T> {

    private final ChangeType type;

    private final List<T> items;

    /**
     * ObservableList uses start as inclusive and end as exclusive, so removing index 4 gives start
     * 4 and end 5.
     */
    private final int start;

    private final int end;

    public ListChange(ChangeType type, int start, int end, List<T> items) {
        this.type = type;
        this.items = items;
        this.start = start;
        this.end = end;
    }

    public ChangeType getType() {
        return type;
    }

    public List<T> getItems() {
        return items;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public enum ChangeType {
        INSERT,
        UPDATE,
        REMOVAL
    }
}
