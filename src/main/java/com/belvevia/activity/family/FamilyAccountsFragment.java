/*
 * Shows the family accounts in a list, with an add button in the top bar. When the view is created
 * it starts a list request and shows progress. The response callback fills both the adapter's
 * backing list and the static familyAccounts, then toggles between the list and an empty-state
 * text. Row taps and add taps are forwarded to the host activity, which onAttach casts to
 * FamilyAccountListener. Analytics records the screen opening and per-account properties.
 */
package com.belvevia.activity.family;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.RequestListenerErrorProcessed;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.family.FamilyAccountListGet;
import com.belvevia.fragment.TopBarFragment;
import com.belvevia.model.Account;
import com.belvevia.utils.AppLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rw.babyl.R;

public class FamilyAccountsFragment extends TopBarFragment implements AdapterView.OnItemClickListener {
    public final static String TAG = FamilyAccountsFragment.class.getSimpleName();

    /**
     * Static and replaced on every successful load, so it holds the accounts from the latest load.
     */
    public static List<Account> familyAccounts = new ArrayList<Account>();
    /**
     * Elapsed-realtime timestamp of the last accepted add tap, used to debounce the add button.
     */
    private long lastClickTime;

    /**
     * Implemented by the host activity; onAttach casts the activity to this type.
     */
    public interface FamilyAccountListener {
        void onAddAccountClicked();
        void onAccountSelected(Account account);
    }

    private ListView listView;
    private FamilyAccountAdapter adapter;
    private FamilyAccountListener listener;
    private TextView emptyView;
    /**
     * The same list object is handed to the adapter, so showAccounts refills it instead of
     * replacing it.
     */
    private List<Account> accounts = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_view, container, false);
    }

    private View.OnClickListener addClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            // Only accepted taps move the timestamp, so ignored taps do not extend the window. For
            // example, a tap at 5000 ms is accepted, one at 5800 ms is ignored (800 < 1000), and
            // one at 6100 ms passes (1100). elapsedRealtime is used because it is unaffected by
            // wall-clock changes.
            lastClickTime = SystemClock.elapsedRealtime();
            listener.onAddAccountClicked();
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Analytics.increment(AnalyticsEvent.FA_OPENED.getValue());
        setTitle(getString(R.string.settings_my_family));
        setRightTextButton(addClickListener, R.string.settings_my_family_action_add);

        listView = (ListView) view.findViewById(android.R.id.list);
        emptyView = (TextView) view.findViewById(R.id.tvEmptyFamilyAccount);
        // Wrapping the accounts field means later updates only need notifyDataSetChanged.
        adapter = new FamilyAccountAdapter(getActivity(), accounts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The result arrives in accountsListener, which hides this progress indicator.
        new FamilyAccountListGet().execute(getActivity(), accountsListener);
        showProgress(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // On a ClassCastException the error is logged and listener stays null; onItemClick
            // checks for that.
            listener = (FamilyAccountListener) activity;
        } catch (ClassCastException e) {
            AppLogger.logError(TAG, "onAttach()", e);
        }
    }

    @Override
    public int getTopBarColor() {
        return R.color.orange_bright;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onAccountSelected(adapter.getItem(position));
        }
    }

    /**
     * Copies the response into both the adapter's list and the static list. Zero accounts hides
     * the list and shows the empty text instead.
     */
    private void showAccounts(Account[] accounts) {
        this.accounts.clear();
        this.accounts.addAll(Arrays.asList(accounts));
        this.familyAccounts.clear();
        this.familyAccounts.addAll(Arrays.asList(accounts));
        if(accounts.length > 0){
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // Must follow the list mutations so the ListView rebinds its rows.
        adapter.notifyDataSetChanged();
    }

    private final RequestListener<Account[]> accountsListener = new RequestListenerErrorProcessed<Account[]>() {

        @Override
        public void onRequestComplete(Response<Account[]> response, String error) {
            // Runs before the activity check, so progress is hidden on every response, success or
            // failure.
            showProgress(false);
            // Results are dropped once the fragment has no activity or the activity is finishing,
            // since the views would no longer be shown.
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (response.isSuccess()) {
                    Account[] accounts = response.getData();
                    for (int i = 0; i < accounts.length; i++) {
                        // Each property key is formed by formatting the event value with a 1-based
                        // index, so the first account uses 1.
                        Analytics.setPeopleProperty(String.format(AnalyticsEvent.FA_DOB.getValue(), i + 1),
                                accounts[i].getDateOfBirth());
                        Analytics.setPeopleProperty(String.format(AnalyticsEvent.FA_GENDER.getValue(), i + 1),
                                accounts[i].getGender());
                        Analytics.setPeopleProperty(String.format(AnalyticsEvent.FA_NAME.getValue(), i + 1),
                                accounts[i].getFirstName() + " " + accounts[i].getLastName());
                    }
                    showAccounts(accounts);
                } else {
                    // A toast appears only when the server supplied a user-facing message; an
                    // empty message fails silently.
                    if (!TextUtils.isEmpty(response.getUserResponseError()) && (getActivity() != null)) {
                        Toast.makeText(getActivity(), response.getUserResponseError(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    };
}
