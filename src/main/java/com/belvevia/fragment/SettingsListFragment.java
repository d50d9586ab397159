/*
 * Shows the settings menu as a list built from a string array resource, trimmed for app config and
 * account type. The patient comes from App if already loaded, else is fetched when online, and the
 * list is built once a patient exists. Fixed-position rows are then removed and a neighbour's row
 * type changed so the last visible row gets the bottom style. Row clicks send the row view's tag
 * to the host activity, which must implement the nested listener.
 */
package com.belvevia.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvevia.adapter.SettingsAdapter;
import com.belvevia.model.ItemData;
import com.belvevia.model.Patient;
import com.belvevia.model.settings.Language;
import com.belvevia.patientapi.PatientApiClient;
import com.belvevia.patientapi.PatientCallback;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.TopBarStyle;
import com.belvevia.v2.ui.base.App;

import java.util.ArrayList;
import java.util.List;

import rw.babyl.R;

public class SettingsListFragment extends TopBarFragment {

    public static final String TAG = SettingsListFragment.class.getSimpleName();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private Patient patient;
    private SettingsItemClickListener listener;
    private PreferencesManager settingsManager;

    /**
     * Forwards the clicked row's tag to the host; with no host attached or an empty tag the click
     * is dropped.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                if (!TextUtils.isEmpty(v.getTag().toString())) {
                    listener.onItemClick(v.getTag().toString());
                }
            }
        }
    };

    /**
     * The adapter gets the click handler through this provider, so all rows share one listener
     * instance.
     */
    private SettingsAdapter.ClickListenerProvider adapterListener = new SettingsAdapter.ClickListenerProvider() {
        @Override
        public View.OnClickListener getOnClickListener() {
            return itemClickListener;
        }
    };

    public static SettingsListFragment newInstance() {
        SettingsListFragment instance = new SettingsListFragment();
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsManager = PreferencesManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getActionBar().show();
        applyStyle(TopBarStyle.SETTINGS);
        recyclerView.setHasFixedSize(true);
        patient = App.getInstance().getPatient();

        // Offline with no loaded patient, no adapter is set and the list stays empty.
        if (patient != null) {
            setupList();
        } else if (App.getInstance().isOnline()) {
            // Errors raised while starting the fetch are only logged, so the screen still opens.
            try {
                loadPatient();
            } catch (Exception e) {
                Log.d("SettingsList", e.toString());
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement SettingsItemClickListener fails at attach time, not
            // on the first click.
            listener = (SettingsItemClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnListItemClickListener");
        }
    }

    private void loadPatient() {
        PatientApiClient patientApiClient = new PatientApiClient(new PatientCallback() {
            @Override
            public void onSuccess(Patient patient) {
                SettingsListFragment.this.patient = patient;
                // The callback may arrive after the fragment is detached, when building the list
                // would need a missing activity.
                if (getActivity()!=null && isAdded()){
                    setupList();
                }
            }

            @Override
            public void onError(String error) {

            }
        });

        patientApiClient.fetch();
    }

    private void setupList() {
        List<ItemData> menuItems = buildItems();

        // The secondary row is removed before the optional one, since each removal shifts later
        // indexes; with five rows and both removals, index 4 goes, then index 3, and row 2 becomes
        // the bottom.
        if (!hasMultipleLanguages()) {
            removeSecondaryItem(menuItems);
        }

        // A known patient whose account state is not master, ignoring case, loses the optional row
        // even when family accounts are shown.
        if (!isFamilyAccountsVisible()||isNonMasterAccount()){
            removeOptionalItem(menuItems);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        SettingsAdapter adapter = new SettingsAdapter(getActivity().getApplicationContext(), menuItems, adapterListener);
        recyclerView.setAdapter(adapter);
    }

    private boolean isFamilyAccountsVisible() {
        return App.getInstance().getAppConfig().isShowFamilyAccounts();
    }

    private List<ItemData> buildItems() {
        List<ItemData> items = new ArrayList<ItemData>();
        String[] menuItems = getResources().getStringArray(R.array.settings_items);

        String title, subtitle, style;
        // Each row uses three consecutive strings: title, subtitle and a "type;id" pair split on
        // the semicolon, so the array length must be a multiple of three.
        for (int i = 0; i < menuItems.length; i += 3) {
            title = menuItems[i];
            subtitle = menuItems[i + 1];
            style = menuItems[i + 2];
            String[] styleAndId = style.split(";");
            items.add(new ItemData(title, subtitle, styleAndId[0], styleAndId[1]));
        }
        return items;
    }

    private void removeSecondaryItem(List<ItemData> items) {
        // Needs at least five rows; row 3 becomes the last one and takes the bottom type.
        items.remove(4);
        items.get(3).setType("bottom"); /*set bottom item type if second item will not be used*/
    }

    private void removeOptionalItem(List<ItemData> items) {
        items.remove(3);
        ItemData currentItem = items.get(2);
        // If row 4 survived, it has shifted to index 3 and stays last, so row 2 is a middle "list"
        // row; otherwise row 2 is last.
        if (hasMultipleLanguages()) {
            currentItem.setType("list");
        } else {
            currentItem.setType("bottom");
        }
    }

    private boolean hasMultipleLanguages() {
        Language[] languages = App.getInstance().getAppConfig().getLanguages();
        // A null or single-entry language array counts as a single language.
        return languages != null && languages.length > 1;
    }
    
    private boolean isNonMasterAccount() {
        return patient!=null && patient.getAccountState()!=null && !"master".equalsIgnoreCase(patient.getAccountState());
    }

    public interface SettingsItemClickListener {
        public void onItemClick(String url);
    }
}
