/*
 * Builds android.app.AlertDialog windows for the older screens through one shared instance without
 * fields, so callers use getInstance and pass the Context on every call. Every public entry point
 * first asks canShow, then builds and shows the dialog in one go. Nothing is kept afterwards, and
 * answers go back only through the callback types, whose methods run from the button listeners.
 * The many overloads funnel into a few builders: showMessage, showConfirmDialog, showChoiceDialog
 * and the private showNamePicker. The pickers use createPicker and createRow to lay two
 * NumberPickers side by side, each followed by a unit label.
 */
package com.belvevia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belvevia.model.Region;
import com.belvevia.v2.ui.base.App;
import com.lanrenix.babylon.HomePageBackboneActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import rw.babyl.R;

/**
 * Shows the legacy screens' dialogs: messages, confirmations, single-choice lists, pickers for a
 * duration, a distance and the web app's specialists or consultants, and adding the service's
 * phone number to the contacts. Nothing is shown for an Activity that is finishing.
 */
public class DialogUtils {

    private static final String TAG = DialogUtils.class.getSimpleName();
    /**
     * The instance holds no fields, so sharing it across screens keeps no Context or dialog alive
     * between calls.
     */
    private static final DialogUtils INSTANCE = new DialogUtils();

    /**
     * The confirmation's answer. Override onConfirm/onCancel or onConfirmed/onCancelled: by default
     * the first pair calls the second, which does nothing.
     */
    public abstract static class ConfirmCallback {

        /**
         * showConfirmDialog only calls onConfirm and onCancel; a subclass that overrides onConfirm
         * without calling super never reaches onConfirmed.
         */
        public void onConfirm() {
            onConfirmed();
        }

        public void onCancel() {
            onCancelled();
        }

        public void onConfirmed() {
        }

        public void onCancelled() {
        }
    }

    public interface TimeCallback {
        void onTimeSelected(long timeInMillis);
    }

    public interface DistanceCallback {
        void onDistanceSelected(float distanceMeters);
    }

    public static DialogUtils getInstance() {
        return INSTANCE;
    }

    public boolean isNetworkAvailable() {
        // Only delegates to App; no dialog is involved.
        return App.getInstance().isNetworkAvailable();
    }

    public void showMessage(Context context, String message) {
        // These overloads pass cancelable true, so back or an outside tap also closes the message.
        showMessage(context, true, message, null);
    }

    public void showMessage(Context context, String message, DialogInterface.OnDismissListener dismissListener) {
        showMessage(context, true, message, dismissListener);
    }

    /**
     * A message with an OK button; dismissListener, when given, runs however the dialog closes.
     */
    public void showMessage(Context context, boolean cancelable, String message,
                            DialogInterface.OnDismissListener dismissListener) {
        if (!canShow(context)) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.general_ok, null)
                .create();
        if (dismissListener != null) {
            // The dismiss listener is set on the created dialog, so it runs after OK, back or an
            // outside tap alike.
            dialog.setOnDismissListener(dismissListener);
        }
        dialog.show();
    }

    public void showMessageRes(Context context, int messageRes) {
        showMessageRes(context, messageRes, null);
    }

    public void showMessageRes(Context context, int messageRes, DialogInterface.OnDismissListener dismissListener) {
        // The resource is read here, before canShow runs, so context must not be null.
        showMessage(context, true, context.getString(messageRes), dismissListener);
    }

    public void showMessageRes(Context context, String message) {
        showMessage(context, true, message, null);
    }

    public void showMessageDialog(Context context, int messageRes) {
        showMessageRes(context, messageRes, null);
    }

    /**
     * Yes and No buttons with the given message.
     */
    public void showConfirmDialog(Context context, String message, ConfirmCallback callback) {
        // Yes becomes the positive button and No the negative; the resources are read before
        // canShow, so context must not be null.
        showConfirmDialog(context, null, message, callback,
                context.getString(R.string.general_no), context.getString(R.string.general_yes));
    }

    public void showConfirmDialog(Context context, String message, String positiveText, String negativeText,
                                  ConfirmCallback callback) {
        // This overload takes positive before negative and swaps them into the full overload's
        // negative-then-positive order.
        showConfirmDialog(context, null, message, callback, negativeText, positiveText);
    }

    /**
     * A dialog with an optional title and up to two buttons; a null text leaves its button out, and
     * a null callback makes the buttons only close the dialog. Backing out counts as cancel.
     */
    public void showConfirmDialog(Context context, String title, String message, final ConfirmCallback callback,
                                  String negativeText, String positiveText) {
        if (!canShow(context)) {
            return;
        }
        // The builder is cancelable by default, so back or an outside tap reaches the cancel
        // listener below.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        if (title != null) {
            builder.setTitle(title);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        }
        // A button click dismisses without cancelling, so each outcome calls the callback once:
        // onConfirm from Yes, or onCancel from No or from backing out.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        // Builder.show creates and shows the dialog in one step; no reference to it is kept.
        builder.show();
    }

    public void showDialog(Context context, String title, String message, ConfirmCallback callback,
                           String negativeText, String positiveText) {
        showConfirmDialog(context, title, message, callback, negativeText, positiveText);
    }

    /**
     * A single-choice list with selected checked; picking an item calls listener, whose dialog is
     * an android.app.AlertDialog whose list view has the pick checked, and then closes it.
     */
    public void showChoiceDialog(Context context, int selected, String[] options,
                                 final DialogInterface.OnClickListener listener) {
        if (!canShow(context)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(options, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                        // Dismissing after the listener lets the listener still read the checked
                        // item; without it the list would stay open after a pick.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void showSingleChoiceDialog(Context context, int selected, String[] options,
                                       DialogInterface.OnClickListener listener) {
        showChoiceDialog(context, selected, options, listener);
    }

    /**
     * Hours and minutes pickers for a duration, starting at currentMillis; OK reports the duration
     * in milliseconds.
     */
    public void showTimePicker(Context context, final TimeCallback callback, long currentMillis) {
        if (!canShow(context)) {
            return;
        }
        // Negative durations are clamped to 0 minutes; 5400000 ms gives 90 minutes, shown as 1 h
        // and 30 min.
        long minutes = Math.max(0L, TimeUnit.MILLISECONDS.toMinutes(currentMillis));
        // The hours picker stops at 23, so 1500 minutes start at 23 h 0 min rather than 25 h.
        final NumberPicker hours = createPicker(context, 0, 23, (int) Math.min(23L, minutes / 60));
        final NumberPicker mins = createPicker(context, 0, 59, (int) (minutes % 60));
        LinearLayout layout = createRow(context, hours, "h", mins, "min");
        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The pickers are read when OK is clicked, so the largest report is 23 h
                        // 59 min, 86340000 ms.
                        long total = TimeUnit.HOURS.toMillis(hours.getValue()) + TimeUnit.MINUTES.toMillis(mins.getValue());
                        if (callback != null) {
                            callback.onTimeSelected(total);
                        }
                    }
                })
                .setNegativeButton(R.string.general_cancel, null)
                .show();
    }

    /**
     * Kilometre and tenth pickers for a distance, starting at currentMeters; OK reports metres.
     */
    public void showDistancePicker(Context context, final DistanceCallback callback, float currentMeters) {
        if (!canShow(context)) {
            return;
        }
        // Rounds to tenths of a kilometre: 2345 m gives 23.45, rounded to 23 tenths, so 2 and 3
        // start selected and OK without changes reports 2300 m.
        int tenths = Math.max(0, Math.round(currentMeters / 100f));
        // Above 999.9 km the kilometre picker stays at 999 while the tenths picker still takes the
        // last digit.
        final NumberPicker kilometres = createPicker(context, 0, 999, Math.min(999, tenths / 10));
        final NumberPicker decimals = createPicker(context, 0, 9, tenths % 10);
        LinearLayout layout = createRow(context, kilometres, ".", decimals, "km");
        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Metres come only in whole tenths of a kilometre, from 0 up to 999900.
                        float meters = kilometres.getValue() * 1000f + decimals.getValue() * 100f;
                        if (callback != null) {
                            callback.onDistanceSelected(meters);
                        }
                    }
                })
                .setNegativeButton(R.string.general_cancel, null)
                .show();
    }

    /**
     * A list of the web app's specialists (objects with a "name"); the pick's index goes back.
     */
    public void showSpecialistPicker(Context context, JSONArray specialists,
                                     final HomePageBackboneActivity.SpecialistPickListener listener) {
        showNamePicker(context, specialists, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the row's position in the given array, since showNamePicker keeps the
                // array order; a setItems list closes itself on a pick.
                listener.onPicked(which);
            }
        });
    }

    public void showConsultantPicker(Context context, JSONArray consultants,
                                     final HomePageBackboneActivity.ConsultantPickListener listener) {
        showNamePicker(context, consultants, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPicked(which);
            }
        });
    }

    /**
     * Opens the contacts app to add the service (the app name with the region's support number).
     * With askFirst the user is asked in a dialog before.
     */
    public void showAddContactDialog(final Activity activity, boolean askFirst) {
        // Checked here as well so that neither the question nor the contacts screen opens for a
        // finishing Activity.
        if (!canShow(activity)) {
            return;
        }
        if (askFirst) {
            String appName = activity.getString(R.string.application_name);
            // onConfirm is overridden directly, so only confirming opens the contacts app; No or
            // backing out does nothing.
            showConfirmDialog(activity, activity.getString(R.string.consultation_appointment_add_contact, appName),
                    new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            openAddContact(activity);
                        }
                    });
        } else {
            openAddContact(activity);
        }
    }

    private void openAddContact(Activity activity) {
        // Insert.ACTION with the raw-contact type opens the contacts app's new-contact form,
        // prefilled with the extras below.
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, activity.getString(R.string.application_name));
        Region region = App.getInstance().getRegion();
        // Without a region or support number the form opens with only the name filled in.
        if (region != null && region.getSupportNumber() != null) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, region.getSupportNumber());
        }
        // Extra the contacts app reads to return to this app once the contact is saved.
        intent.putExtra("finishActivityOnSaveCompleted", true);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only logged; the user sees no message when no app handles the intent.
            AppLogger.logError(TAG, "No contacts app", e);
        }
    }

    private void showNamePicker(Context context, JSONArray items, final DialogInterface.OnClickListener onPicked) {
        // A null array shows nothing, while an empty one still shows a dialog with only Cancel.
        if (!canShow(context) || items == null) {
            return;
        }
        String[] names = new String[items.length()];
        for (int i = 0; i < items.length(); i++) {
            Object item = items.opt(i);
            if (item instanceof JSONObject) {
                JSONObject json = (JSONObject) item;
                // The label falls back from "name" to "full_name" to the whole JSON text, so every
                // row has text and row i stays item i.
                names[i] = json.optString("name", json.optString("full_name", json.toString()));
            } else {
                // Values that are not objects, such as plain strings, are shown through
                // String.valueOf.
                names[i] = String.valueOf(item);
            }
        }
        new AlertDialog.Builder(context)
                .setItems(names, onPicked)
                .setNegativeButton(R.string.general_cancel, null)
                .show();
    }

    private NumberPicker createPicker(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Min and max are set before the value, and the value is clamped into them, so setValue
        // always gets a number in range.
        picker.setValue(Math.max(min, Math.min(max, value)));
        return picker;
    }

    private LinearLayout createRow(Context context, NumberPicker first, String firstUnit,
                                   NumberPicker second, String secondUnit) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        // Picker, label, picker, label gives rows such as "1 h 30 min" and "2 . 3 km".
        layout.addView(first);
        layout.addView(createLabel(context, firstUnit));
        layout.addView(second);
        layout.addView(createLabel(context, secondUnit));
        return layout;
    }

    private TextView createLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        // setPadding takes pixels, so the gap around the unit label is 16 px on each side.
        label.setPadding(16, 0, 16, 0);
        return label;
    }

    private boolean canShow(Context context) {
        if (context == null) {
            return false;
        }
        // Contexts that are not Activities always pass; an Activity passes only while it is not
        // finishing, so no dialog is added to a window that is going away.
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }
}
