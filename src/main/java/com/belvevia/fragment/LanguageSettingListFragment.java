/*
 * Lists the app's configured languages with the current one marked and changes the patient's
 * language. When the user is online, a selection hides the list and sends the new language_id to
 * the server under a request tag. On success, the returned patient is stored, the id is saved
 * locally, App.languageChanged is set, an analytics event is logged and the activity is
 * relaunched. On failure, the list returns with a toast. onPause cancels any pending request with
 * that tag.
 */
package com.belvevia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvevia.adapter.LanguageSettingAdapter;
import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.model.Patient;
import com.belvevia.model.settings.Language;
import com.belvevia.model.settings.LanguageSettingItem;
import com.belvevia.patientapi.PatientApiClient;
import com.belvevia.patientapi.PatientCallback;
import com.belvevia.utils.LocaleUtils;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.TopBarStyle;
import com.belvevia.v2.ui.base.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

public class LanguageSettingListFragment extends TopBarFragment implements LanguageSettingAdapter.OnLanguageSelectedListener {
    public static final String TAG = SettingsListFragment.class.getSimpleName();

    @BindView(R.id.language_settings_recycler_view)
    RecyclerView languageSettingRecycler;
    @BindView(R.id.language_setting_progress)
    ViewGroup languageSettingsProgress;

    private LanguageSettingAdapter adapter;

    // -------------------------------------------
    // Creation
    // -------------------------------------------

    public static LanguageSettingListFragment newInstance() {
        return new LanguageSettingListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_language_setting_list, container, false);
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().getActionBar().show();
        applyStyle(TopBarStyle.LANGUAGE_SCREEN);

        // Rows keep a fixed size, so the RecyclerView does not re-measure itself when the adapter
        // contents change.
        languageSettingRecycler.setHasFixedSize(true);
        languageSettingRecycler.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        setupList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This tag must match the one passed to updateFieldsTagged in onLanguageSelected, or
        // leaving the screen would not cancel the update.
        App.getInstance().getRequestQueue().cancelAll("PATIENT_LANGUAGE_ID_UPDATE_REQ_TAG");
    }

    @Override
    public void onLanguageSelected(final int languageId) {
        // When offline, only a toast is shown and the list stays visible.
        if (!App.getInstance().isOnline()) {
            Toast.makeText(getActivity().getApplicationContext(), R.string.general_offline_error, Toast.LENGTH_LONG).show();
        } else {
            showLoading();
            // The Patient carries only the stored patient id and the new language id, and the
            // field list names language_id as the field to update.
            Patient patient = new Patient();
            patient.setId(PreferencesManager.getInstance().getPatientId());
            patient.setLanguageId(languageId);

            PatientApiClient patientApiClient = new PatientApiClient(new PatientCallback() {
                @Override
                public void onSuccess(Patient patient) {
                    // The patient returned by the server replaces the app-wide patient before the
                    // language is saved locally.
                    App.getInstance().setPatient(patient);
                    saveLanguage(languageId);
                }

                @Override
                public void onError(String error) {
                    showUpdateError();
                }
            });

            patientApiClient.updateFieldsTagged(patient, new String[] {"language_id"}, "PATIENT_LANGUAGE_ID_UPDATE_REQ_TAG");
        }
    }

    private void saveLanguage(int languageId) {
        // The id is saved before the restart so that the relaunched activity reads the new
        // language.
        PreferencesManager.getInstance().setLanguageId(languageId);
        App.languageChanged = true;

        trackLanguageSelected(languageId);
        restartActivity();
    }

    private void trackLanguageSelected(int languageId) {
        JSONObject jo = new JSONObject();
        try {
            // A JSONException is ignored, so the event is then tracked with an empty property
            // object.
            jo.put(AnalyticsEvent.LANGUAGE.getValue(), LocaleUtils.getLanguageName(languageId));
        } catch (JSONException e) {}
        Analytics.track(AnalyticsEvent.LANG_SELECTED, jo);
    }

    private void restartActivity() {
        // Reuses the intent that started the activity; the activity is finished and started again
        // so its screens are rebuilt in the new language.
        Intent intent = getActivity().getIntent();
        getActivity().finish();
        startActivity(intent);
    }

    private void showUpdateError() {
        // Restores the list that showLoading hid, so the user can pick again.
        languageSettingRecycler.setVisibility(View.VISIBLE);
        languageSettingsProgress.setVisibility(View.GONE);
        Toast.makeText(getActivity().getApplicationContext(), R.string.settings_language_update_failed, Toast.LENGTH_LONG).show();
    }

    private void showLoading() {
        languageSettingRecycler.setVisibility(View.GONE);
        languageSettingsProgress.setVisibility(View.VISIBLE);
    }

    private void setupList() {
        List<LanguageSettingItem> entries = buildLanguageItems();

        languageSettingRecycler.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        adapter = new LanguageSettingAdapter(entries, this);
        languageSettingRecycler.setAdapter(adapter);
        languageSettingRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    private List<LanguageSettingItem> buildLanguageItems() {
        List<LanguageSettingItem> languageItems = new ArrayList<>();

        // The header always comes first, and each configured language follows as a "list" row. The
        // last row is then switched to "bottom", so two languages give header, list, bottom. With
        // no languages, the header itself becomes "bottom".
        languageItems.add(new LanguageSettingItem("header"));
        for (Language language : App.getInstance().getAppConfig().getLanguages()) {
            languageItems.add(new LanguageSettingItem("list", language.getId().intValue(), language.getName(), isCurrentLanguage(language.getId())));
        }

        if (!languageItems.isEmpty()) {
            languageItems.get(languageItems.size() - 1).setType("bottom");
        }

        return languageItems;
    }

    private boolean isCurrentLanguage(Integer id) {
        // Compares the stored language id with the row's id, unboxed to int, so exactly the
        // matching row is marked as current.
        return PreferencesManager.getInstance().getLanguageId() == id.intValue();
    }
}
