/*
 * Immutable record of one answered or skipped question. Its ordering groups a sorted list by the
 * answer each question follows, then by answer id.
 */
package com.belvevia.triage.model;

/**
 * A question's place in a finished survey: the answer id (or the question id when unanswered), its
 * state and the answer it follows. Sorted by parent, then by answer id.
 */
public class SymptomAnswer implements Comparable<SymptomAnswer> {

    private final int answerId;
    private final ViewState state;
    private final int parentId;

    public SymptomAnswer(int answerId, ViewState state, int parentId) {
        this.answerId = answerId;
        this.state = state;
        this.parentId = parentId;
    }

    public ViewState getState() {
        return state;
    }

    @Override
    public int compareTo(SymptomAnswer other) {
        // Example: parent 3 with answer 10 sorts before parent 5 with answer 2. With equal
        // parents, answers 4 and 9 order by id, and equal ids compare as 0.
        if (parentId != other.parentId) {
            return parentId < other.parentId ? -1 : 1;
        }
        return answerId < other.answerId ? -1 : (answerId == other.answerId ? 0 : 1);
    }
}
