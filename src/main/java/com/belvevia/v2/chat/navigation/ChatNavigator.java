/*
 * Turns a SourceType chosen in the chat into a screen change: booking a consultation, dialing a
 * fixed number, or opening a maps screen named by an intent action string. Intents come from the
 * IntentFactory. The activity is fetched from its provider on every call, so each navigation uses
 * whatever activity the provider returns at that moment.
 */
package com.belvevia.v2.chat.navigation;

import android.content.Intent;
import android.net.Uri;

import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.chat.model.type.SourceType;
import com.belvevia.v2.util.IntentFactory;

import javax.inject.Provider;

public class ChatNavigator {

    private final IntentFactory helper;
    private Provider<BaseActivity2> activityProvider;

    public ChatNavigator(Provider<BaseActivity2> activityProvider, IntentFactory helper) {
        this.activityProvider = activityProvider;
        this.helper = helper;
    }

    public void handleAction(SourceType action) {
        // A null action throws NullPointerException from the enum switch, and any SourceType not
        // listed is ignored.
        switch (action) {
            case BOOK_CONSULTATION:
                openBookConsultation();
                break;
            case PHONE_EMERGENCY:
                dialEmergency();
                break;
            case FIND_PLACE_HOSPITAL:
                startActivityForAction("com.belvevia.v2.maps.ui.FIND_EMERGENCY_DEPARTMENT");
                break;
            case FIND_PLACE_STD_CLINIC:
                startActivityForAction("com.belvevia.v2.maps.ui.FIND_STD_CLINICS");
                break;
            case FIND_PLACE_EYE_CASUALTY:
                startActivityForAction("com.belvevia.v2.maps.ui.FIND_EYE_CASUALTIES");
                break;
            case FIND_PLACE_PHARMACY:
                startActivityForAction("com.belvevia.v2.maps.ui.FIND_PHARMACY");
                break;
            default:
                break;
        }
    }

    public void startActivityForAction(String action) {
        BaseActivity2 activity = activityProvider.get();
        activity.startActivity(helper.createMapsIntent(activity, action));
    }

    public void openBookConsultation() {
        BaseActivity2 activity = activityProvider.get();
        activity.startActivity(helper.createConsultationIntent(activity));
    }

    /**
     * Goes through startIfResolvable, so the dial intent is only started when some app can handle
     * it.
     */
    public void dialEmergency() {
        Uri number = Uri.parse("tel:999");
        startIfResolvable(helper.createDialIntent(number));
    }

    private void startIfResolvable(Intent intent) {
        BaseActivity2 activity = activityProvider.get();

        // If no installed app handles the intent, resolveActivity returns null and the call does
        // nothing, so the user gets no feedback.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

}
