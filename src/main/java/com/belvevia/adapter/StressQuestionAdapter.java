/*
 * Shows stress questions from a database cursor, each row with the question text and a checkbox.
 * bindView builds a StressQuestion from the cursor's current row, and the listener reports whether
 * that question id is answered to set the checkbox. Item ids come from the cursor's second column.
 */
package com.belvevia.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.belvevia.model.StressQuestion;

import rw.babyl.R;

public class StressQuestionAdapter extends CursorAdapter {

    private final OnQuestionCheckedListener listener;

    public StressQuestionAdapter(Context context, OnQuestionCheckedListener listener, Cursor c) {
        // The true flag turns on CursorAdapter's automatic requery when the cursor's content
        // changes.
        super(context, c, true);
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {

        Cursor cursor = getCursor();

        // Returns -1 when there is no cursor or the position can't be reached.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return -1;
        }

        // Column 1 holds the question id
        return cursor.getLong(1);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {

        return View.inflate(context, R.layout.list_item_stress_quiz, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        StressQuestion question = new StressQuestion();
        question.createFromCursor(cursor);

        String questionText = question.getQuestion();
        ((TextView) view.findViewById(R.id.text_view_question)).setText(questionText);

        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
        // The checked state comes from the listener on each bind, not from the checkbox, so
        // recycled rows show the correct state.
        checkBox.setChecked(listener.isAnswered(question.getId()));
    }

    public interface OnQuestionCheckedListener {
        boolean isAnswered(int questionId);
    }
}
