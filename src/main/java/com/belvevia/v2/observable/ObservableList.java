/*
 * Wraps a caller-supplied list and reports each insert, removal and range update as a ListChange
 * on a subject, so subscribers can mirror the list. Each inserted item first passes through the
 * overridable onItemInserted hook. Edits made to the list directly, not through these methods,
 * emit nothing.
 */
package com.belvevia.v2.observable;

import android.support.annotation.NonNull;

import com.belvevia.v2.util.Preconditions;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.Subject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ObservableList<T> {

    private final List<T> items;

    private final Subject<ListChange<T>, ListChange<T>> changes;

    public ObservableList(List<T> items, Subject<ListChange<T>, ListChange<T>> changes) {
        this.items = items;
        this.changes = changes;
    }

    public Observable<ListChange<T>> getChanges() {
        return changes;
    }

    protected void emit(ListChange<T> change) {
        changes.onNext(change);
    }

    public int size() {
        return items.size();
    }

    public void notifyRangeChanged(int itemStart, int itemEnd) {

        if (itemStart > itemEnd) {
            throw new IllegalArgumentException("Start position for update higher than end position!");
        }

        Preconditions.checkStart(itemStart, size());
        Preconditions.checkEnd(itemEnd, size());

        // subList returns a view backed by the list, so the emitted items follow later edits to
        // that range.
        List<T> itemsChanged = items.subList(itemStart, itemEnd);

        emit(new ListChange<T>(ListChange.ChangeType.UPDATE, itemStart, itemEnd, itemsChanged));
    }

    public T getItem(int i) {
        return items.get(i);
    }

    public void add(T item) {
        insertAllNotifying(Collections.singletonList(item), size(), true);
    }

    public void addAll(List<T> other) {
        insertAllNotifying(other, size(), true);
    }

    public void insertAll(List<T> items, int atPosition) {
        insertAllNotifying(items, atPosition, true);
    }

    /**
     * Items go in one by one from atPosition upward: inserting [a, b] at 3 stores a at 3 and b at
     * 4 and emits INSERT 3 to 5 carrying the caller's list. A null or empty list changes nothing,
     * and notify false skips the emit.
     */
    public void insertAllNotifying(List<T> items, int atPosition, boolean notify) {
        if (items != null && !items.isEmpty()) {
            int posTmp = atPosition;
            for(T item : items) {
                onItemInserted(item);
                this.items.add(posTmp++, item);
            }
            if (notify) {
                emit(new ListChange<T>(ListChange.ChangeType.INSERT, atPosition, atPosition + items.size(), items));
            }
        }
    }

    protected void onItemInserted(T item) {

    }

    public void remove(int index) {
        // remove(2) clears the range 2 to 3 and emits REMOVAL 2 to 3.
        removeRangeNotifying(index, index + 1, true);
    }

    public void removeRange(int fromInclusive, int toExclusive) {
        removeRangeNotifying(fromInclusive, toExclusive, true);
    }

    public void removeRangeNotifying(int fromInclusive, int toExclusive, boolean notify) {
        if (fromInclusive > toExclusive) {
            throw new IllegalArgumentException("Start position for removal higher than end position!");
        }

        Preconditions.checkStart(fromInclusive, size());
        Preconditions.checkEnd(toExclusive, size());

        List<T> itemsRemoved = items.subList(fromInclusive, toExclusive);

        // The removed items are copied before clear() empties the view; otherwise the emitted
        // change would carry an empty list.
        final ArrayList<T> removed = new ArrayList<T>(itemsRemoved);

        itemsRemoved.clear();

        if (notify) {
            emit(new ListChange<T>(ListChange.ChangeType.REMOVAL, fromInclusive, toExclusive, removed));
        }
    }

    public void removeAt(int position) {
        notifyRangeChanged(position, position + 1);
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Returns a new list of the matches in list order and leaves the wrapped list unchanged.
     */
    @NonNull
    public List<T> filter(Func1<T, Boolean> check) {
        ArrayList<T> foundValues = new ArrayList<>();
        for (T item: items) {
            if (check.call(item)) {
                foundValues.add(item);
            }
        }
        return foundValues;
    }

    /**
     * Scans from index 0 and stops at the first match, returning -1 when nothing matches or the
     * list is empty.
     */
    @NonNull
    public int indexOf(Func1<T, Boolean> check) {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (check.call(items.get(i))) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Scans the whole list and overwrites index on each match, so matches at 1 and 4 return 4;
     * returns -1 when none match.
     */
    @NonNull
    public int lastIndexOf(Func1<T, Boolean> check) {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (check.call(items.get(i))) {
                index = i;
            }
        }
        return index;
    }
}
