/*
 * Shows the settings list and handles taps on its items: each tag string picks a fragment to show,
 * another activity to start, a share or app-store intent, or a logout. Most branches send an
 * analytics event first. Back presses on a survey screen go to the survey itself. Logout clears
 * local preferences, the analytics identity, the stored account and web storage, then restarts at
 * the home screen in a new task.
 */
package com.belvevia.activity.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebStorage;

import com.belvevia.activity.BaseActivity;
import com.belvevia.activity.FaqActivity;
import com.belvevia.activity.family.FamilyAccountsActivity;
import com.belvevia.activity.payments.RecordTransactionActivity;
import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.fragment.AboutAppFragment;
import com.belvevia.fragment.LanguageSettingListFragment;
import com.belvevia.fragment.MembershipFragment;
import com.belvevia.fragment.SettingsListFragment;
import com.belvevia.fragment.SurveyFragment;
import com.belvevia.fragment.TopBarFragment;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.TopBarStyle;
import com.belvevia.v1.onboarding.TermsAndConditionsActivity;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;
import com.belvevia.v2.util.WebLinks;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

public class SettingsActivity extends BaseActivity implements SettingsListFragment.SettingsItemClickListener {

    /**
     * These tags must equal the strings the list passes to onItemClick; as final fields with
     * literal values they are constant expressions, which is what lets them serve as switch case
     * labels.
     */
    private final String subscriptionTag = "Subscription";
    private final String membershipTag = "Membership";
    private final String familyTag = "My Family";
    private final String languageTag = "Language";
    private final String rateTag = "Rate Babylon";
    private final String shareTag = "Share Babylon";
    private final String faqTag = "FAQ";
    private final String termsTag = "Terms and Conditions";
    private final String appInfoTag = "App Info";
    private final String logoutTag = "Logout";

    /**
     * Set by injection at the start of onCreate; logout uses it to build the home intent.
     */
    IntentFactory utilities;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the utilities field is set before any base setup
        // or fragment starts.
        App.getComponent().inject(this);

        super.onCreate(savedInstanceState);

        getActionBar().show();
        setupActionBar(TopBarStyle.SETTINGS);

        // The list is the first fragment shown, and taps on its items come back through
        // onItemClick.
        startFragment(SettingsListFragment.newInstance(), false, SettingsListFragment.TAG);

    }

    @Override
    public int getColorTheme() {
        return R.color.orange_bright;
    }

    @Override
    public void onItemClick(final String tag) {

        // A string switch matches with equals, so a tag that matches no case, for example one with
        // different spelling or case, falls to default and does nothing.
        switch (tag) {
        case subscriptionTag:
            final JSONObject propertiesSubscription = new JSONObject();
            // A JSONException is only logged; the event is still tracked, possibly without the
            // source property.
            try {
                propertiesSubscription.put(AnalyticsEvent.PROP_SOURCE.getValue(), AnalyticsEvent.PROP_APP.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Analytics.track(AnalyticsEvent.SUBSCRIPTION_OPENED, propertiesSubscription, null);
            final Intent subscriptionIntent = new Intent(this, RecordTransactionActivity.class);
            // The extra carries a fragment type string for the started activity to read.
            subscriptionIntent.putExtra("EXTRA_FRAGMENT_TYPE",
                    "SUBSCRIPTIONS_FRAGMENT_TAG");
            startActivity(subscriptionIntent);
            break;

        case membershipTag:

            Analytics.track(AnalyticsEvent.MEMBERSHIP_OPENED);

            startFragment(MembershipFragment.newInstance(), MembershipFragment.TAG);
            break;

        case familyTag:

            final JSONObject propertiesFam = new JSONObject();
            try {
                propertiesFam.put(AnalyticsEvent.PROP_SOURCE.getValue(), AnalyticsEvent.PROP_APP.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Analytics.track(AnalyticsEvent.FA_OPENED, propertiesFam, null);

            final Intent familyIntent = new Intent(this, FamilyAccountsActivity.class);
            startActivity(familyIntent);
            break;

        case languageTag:
            startFragment(LanguageSettingListFragment.newInstance(), LanguageSettingListFragment.TAG);

            Analytics.track(AnalyticsEvent.LANG_OPENED);

            break;

        case faqTag:

            final JSONObject properties = new JSONObject();
            try {
                properties.put(AnalyticsEvent.PROP_SOURCE.getValue(), AnalyticsEvent.FAQ_LOCATION_SETTINGS.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Analytics.track(AnalyticsEvent.FAQ_OPENED, properties, null);

            final Intent faqIntent = new Intent(this, FaqActivity.class);
            startActivity(faqIntent);
            break;

        case shareTag:
            // Builds a plain-text share message from the app name and the website link, and lets
            // the user pick the target app through a chooser.
            final Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            final String appName = getString(R.string.application_name);
            final String message = getString(R.string.settings_share_app_message_content, appName,
                    WebLinks.getWebsiteUrl());
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent,
                    getString(R.string.settings_share_app_message_title)));
            break;

        case appInfoTag:
            startFragment(AboutAppFragment.newInstance(), AboutAppFragment.TAG);
            break;

        case termsTag:

            Analytics.track(AnalyticsEvent.TERMS_OPENED);

            startActivity(new Intent(this, TermsAndConditionsActivity.class));
            break;

        case rateTag:
            Analytics.track(AnalyticsEvent.APP_RATING);
            final Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            rateIntent.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
            try {
                startActivity(rateIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

            break;

        case logoutTag:
            Analytics.track(AnalyticsEvent.LOGOUT);
            // The event is tracked before logout resets the analytics identity, so it is recorded
            // against the user who is logging out.
            logout();
            break;

        default:
            break;
        }

    }

    @Override
    public void onBackPressed() {
        // Looks at the fragment in the content container; the cast to TopBarFragment assumes every
        // fragment placed there extends that type.
        final TopBarFragment frament = (TopBarFragment) getSupportFragmentManager().findFragmentById(
                android.R.id.content);
        if (frament != null && frament instanceof SurveyFragment) {
            final SurveyFragment fragment = (SurveyFragment) frament;
            // While the survey has a request in progress, the back press is ignored entirely.
            if (!fragment.getRequestInProgress()) {
                // When the continue view is invisible, the survey handles back itself through
                // onBackHomeClick instead of the default pop.
                if (fragment.mContinue.getVisibility() == View.INVISIBLE) {
                    fragment.onBackHomeClick();
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * All local state is cleared first; only then does the home screen start with NEW_TASK and
     * CLEAR_TASK, which drops every existing activity in the task so back cannot return to the
     * logged-in screens.
     */
    private void logout() {
        getIntent().putExtra("IS_LAUNCH_FROM_LOGIN_AFTER_NOTIFICATION", false);
        PreferencesManager.getInstance().setPatientAddress(null);
        PreferencesManager.getInstance().setFirstLaunchPromo(true);
        // reset region and language
        PreferencesManager.getInstance().removePreference("REGION_ID");
        PreferencesManager.getInstance().removePreference("LANGUAGE_ID");
        Analytics.getMixpanel().reset();
        // give the analytics user a fresh random id after logout
        final String randomMixpanelId = UUID.randomUUID().toString();
        // The same id is given to both the event tracker and the people profile, so later events
        // and profile updates stay linked to one identity.
        Analytics.getMixpanel().identify(randomMixpanelId);

        Analytics.getMixpanel().getPeople().identify(randomMixpanelId);

        // Removes the stored account, then deletes all data held in WebView web storage.
        AccountHelper.removeAccount(getApplicationContext());

        WebStorage.getInstance().deleteAllData();

        final Intent logoutIntent = utilities.createHomeIntent(this);
        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(logoutIntent);
    }

}
