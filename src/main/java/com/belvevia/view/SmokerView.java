/*
 * Shows a smoker status as tappable text and lets the user pick another one from the
 * smoker_statuses string array in a single-choice dialog. Each status exists in two forms: the
 * display text from the array, and a key made by replacing spaces with underscores and lowering
 * the case. getNewServerSmokerStatus returns the key, and getNewSmokerStatus maps it to the
 * SmokerStatus enum. setSmokerStatus accepts either a key or display text and falls back to the
 * first array entry on empty input. The dialog preselects the entry whose key matches the current
 * one.
 */
package com.belvevia.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevia.enums.SmokerStatus;
import com.belvevia.utils.DialogUtils;

import rw.babyl.R;

public class SmokerView extends LinearLayout {

    private TextView statusView;
    /**
     * Key form of the current status; it stays null until setSmokerStatus or the dialog sets it.
     */
    private String smokerStatus;

    private final OnClickListener statusClickListener = new OnClickListener() {

        @Override
        public void onClick (View v) {
            showStatusDialog();
        }

    };

    private final DialogInterface.OnClickListener statusChangeListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick (DialogInterface dialog, int id) {

            // The checked position from the dialog's list must line up with this same array, which
            // showStatusDialog passed to the dialog.
            String[] smokerStatuses = getResources().getStringArray(R.array.smoker_statuses);

            final ListView lw = ((AlertDialog) dialog).getListView();
            int indexOfSelectedItem = lw.getCheckedItemPosition();

            String smokerStatus = smokerStatuses[indexOfSelectedItem];

            // The key is stored while the text view keeps the display form, e.g. "Ex smoker" is
            // stored as "ex_smoker".
            SmokerView.this.smokerStatus = toStatusKey(smokerStatus);
            statusView.setText(smokerStatus);

        }
    };

    public SmokerView (Context context) {
        super(context);
        initView(context);
    }

    public SmokerView (Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmokerView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setSmokerStatus (String status) {
        if (TextUtils.isEmpty(status)) {
            setDefaultStatus();
        } else {
            // The status may be a key or display text: the key is normalised, and the display text
            // is looked up in the array. If no entry matches, toDisplayStatus returns null and the
            // text view shows empty text.
            smokerStatus = toStatusKey(status);
            statusView.setText(toDisplayStatus(status));
        }
    }

    /**
     * Returns smoker status in the lower-case, underscore-separated server format
     *
     * @return smoker status
     */
    public String getNewServerSmokerStatus() {
        return smokerStatus;

    }

    public SmokerStatus getNewSmokerStatus() {
        // Upper-casing the key gives the enum constant name, e.g. "ex_smoker" becomes EX_SMOKER.
        // valueOf throws if no constant has that name.
        return SmokerStatus.valueOf(smokerStatus.toUpperCase());
    }

    private void initView (Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_smoker, this);
        statusView = (TextView) findViewById(R.id.text_view_smoker);
        statusView.setOnClickListener(statusClickListener);
    }

    private void setDefaultStatus () {
        String smokerDisplayStatus = getResources().getStringArray(R.array.smoker_statuses)[0];
        smokerStatus = toStatusKey(smokerDisplayStatus);
        statusView.setText(smokerDisplayStatus);
    }

    private void showStatusDialog () {
        String[] smokerStatuses = getResources().getStringArray(R.array.smoker_statuses);
        int index = 0;
        for (int i = 0; i < smokerStatuses.length; i++) {
            // Keys are compared ignoring case. If none matches, index stays 0 and the first entry
            // is preselected.
            if (toStatusKey(smokerStatuses[i]).equalsIgnoreCase(smokerStatus)) {
                index = i;
                break;
            }
        }

        DialogUtils.getInstance().showSingleChoiceDialog(getContext(), index, smokerStatuses, statusChangeListener);
    }

    private String toStatusKey (String displayStatus) {
        // Replaces every space, e.g. "Non smoker" becomes "non_smoker".
        return displayStatus.replaceAll(" ", "_").toLowerCase();
    }

    @Nullable
    private String toDisplayStatus (String key) {
        String[] smokerDisplayStatuses = getResources().getStringArray(R.array.smoker_statuses);
        for (String item : smokerDisplayStatuses) {
            // Reverses toStatusKey by turning underscores back into spaces and matching without
            // regard to case, so both a key and display text find their entry.
            if (key != null && item.equalsIgnoreCase(key.replaceAll("_", " "))) {
                return item;
            }
        }
        return null;
    }

}
