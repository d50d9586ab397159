/*
 * Inflates view_answer_button into this layout, passes text, size and colour calls on to its inner
 * text view, and shows or removes the check icon through setChecked.
 */
package com.belvevia.triage.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rw.babyl.R;

public class AnswerButton extends RelativeLayout {

    TextView textView;
    ImageView checkIcon;

    public AnswerButton(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_answer_button, this);
        textView = (TextView)findViewById(R.id.answer_text);
        checkIcon = (ImageView) findViewById(R.id.answer_check_icon);

    }

    public void setText(String text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public float getTextSize() {
        return textView.getTextSize();
    }

    /**
     * getTextSize returns pixels, but this setter reads its argument as scaled pixels, so passing
     * one into the other changes the size unless the scale factor is 1.
     */
    public void setTextSize(float size) {
        textView.setTextSize(size);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * GONE rather than INVISIBLE, so an unchecked button keeps no room for the icon.
     */
    public void setChecked(boolean checked) {
        if (checked)
            checkIcon.setVisibility(VISIBLE);
        else
            checkIcon.setVisibility(GONE);
    }

}
