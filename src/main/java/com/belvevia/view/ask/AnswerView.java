/*
 * Fills an answer row whose child views come from a layout, since none of the constructors inflate
 * anything. Callers set the date, text and padding through the setters. Text of attachment type 7
 * is rendered with underlines, and the whole text view then acts as a retry button.
 */
package com.belvevia.view.ask;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.controllers.ask.AnswerPresenter;
import com.belvevia.model.Message;
import com.belvevia.utils.LocaleUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import rw.babyl.R;

public class AnswerView extends LinearLayout {

    public AnswerView(Context context) {
        super(context);
    }

    public AnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AnswerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * sinceEpoch is in seconds and is multiplied by 1000 before formatting, unlike
     * QuestionView.setDateText, which takes milliseconds.
     */
    public void setDateText(long sinceEpoch, String format) {
        ((TextView) findViewById(R.id.date_text_view))
                .setText(new SimpleDateFormat(format, LocaleUtils.getAppLocale())
                        .format(new Date(sinceEpoch * 1000)));
    }

    public void addInflatedView(int id, FragmentActivity activity) {
        // The layout is inflated without a parent and appended after any existing children.
        View v = View.inflate(activity, id, null);
        addView(v);
    }

    public void setAnswerText(String text, int attachmentType, AnswerPresenter.AnswerCallback callback) {
        // Null or empty text leaves the current text unchanged.
        if (!TextUtils.isEmpty(text)) {
            switch (attachmentType) {
               case 7:
                   setLinkedText(text, callback);
                   break;
               default:
                   ((TextView) findViewById(R.id.answer_text_view)).setText(text);
                   break;
           }
        }
    }

    private void setLinkedText(String text, final AnswerPresenter.AnswerCallback callback) {
        final TextView textView = (TextView) findViewById(R.id.answer_text_view);
        // Anchor tags are swapped for underline tags, so the text looks like a link but tapping it
        // runs onRetry instead of opening anything; only bare <a> tags without attributes are
        // matched.
        text = text.replaceAll("<a>", "<u>");
        text = text.replaceAll("</a>", "</u>");

        textView.setText(Html.fromHtml(text));
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onRetry();
            }
        });
    }

    public void setAnswerViewMargin(Message message) {

        boolean hasAttachments = message.hasAudio() || message.hasPhoto();
        // Padding is cleared only for messages without audio or photo in state 3, 6 or 7; every
        // other case keeps the layout's padding.
        if (!hasAttachments) {
            switch (message.getState()) {
                case 3:
                case 6:
                case 7:
                    setPadding(0, 0, 0, 0);
                    break;
            }
        }
    }
}
