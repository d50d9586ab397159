/*
 * Shows the text of a Message in an inflated layout, giving empty or null text a fixed height so
 * that the box still shows.
 */
package com.belvevia.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.model.Message;

import rw.babyl.R;

public class CheckOutcomeView extends LinearLayout {
    private Context context;

    public CheckOutcomeView(Context context) {
        super(context);
        initView(context);
    }

    public CheckOutcomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CheckOutcomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_check_outcome, this);
        this.context = context;
    }

    public void setMessage(Message message) {
        // The message must be non-null, since its text is read directly.
        setMessageText(message.getText());
    }

    /*
    * An empty message gets a fixed height, so the view is shown
    * as an empty rectangle.
    * */
    private void setMessageText(String messageText) {
        TextView descriptionTextView = (TextView) findViewById(R.id.text_view_message);
        if (TextUtils.isEmpty(messageText)) {
            final float density = getResources().getDisplayMetrics().density;
            // The height is the dimension resource value times screen density, truncated to whole
            // pixels, so a value of 30 at density 2 gives 60. With empty text nothing is written,
            // so text set by an earlier call stays.
            descriptionTextView.setHeight((int) (density * getResources().getDimension(R.dimen.ask_empty_message_view_height)));
        } else {
            descriptionTextView.setText(messageText);
        }
    }

}
