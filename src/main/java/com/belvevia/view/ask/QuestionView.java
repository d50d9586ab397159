/*
 * Inflates a question row in every constructor and fills its message and date labels. The message
 * label is hidden for null or empty text and shown otherwise, and setting a date always makes the
 * date label visible.
 */
package com.belvevia.view.ask;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.utils.LocaleUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import rw.babyl.R;

public class QuestionView extends LinearLayout {

    public QuestionView(final Context context) {
        super(context);
        inflateLayout(context);
    }

    public QuestionView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }


    public QuestionView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_question, this);
    }

    public void setMessage(String messageText) {
        TextView messageTextView = (TextView) findViewById(R.id.text_view_message);
        if (TextUtils.isEmpty(messageText)) {
            messageTextView.setVisibility(GONE);
        } else {
            messageTextView.setText(messageText);
            messageTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * sinceEpoch is taken as milliseconds, unlike AnswerView.setDateText, which multiplies by
     * 1000; the pattern is formatted in the app locale.
     */
    public void setDateText(long sinceEpoch, String format) {
        TextView dateTextView = (TextView) findViewById(R.id.text_view_date);
        // Visibility is changed only when needed, and this method never hides the label once it is
        // shown.
        if (dateTextView.getVisibility() != VISIBLE) {
            dateTextView.setVisibility(VISIBLE);
        }
        dateTextView.setText(new SimpleDateFormat(format, LocaleUtils.getAppLocale())
                            .format(new Date(sinceEpoch)));
    }

}
