/*
 * Shows the confirmation screen for ordering tests, and on accept closes the current activity and
 * opens the home screen with a notification payload that asks for a consultation suggestion. The
 * intentFactory field is filled by dependency injection in onCreate, and the click path relies on
 * it having been set by then.
 */
package com.belvevia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvevia.PushBroadcastReceiver;
import com.belvevia.model.push.NotifAskConsultant;
import com.belvevia.utils.GsonFactory;
import com.belvevia.utils.resources.AppStrings;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;

import rw.babyl.R;

public class OrderTestFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = OrderTestFragment.class.getSimpleName();

    IntentFactory intentFactory;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills intentFactory through OrderTestFragmentInjector. It must run before any click,
        // because startSuggestConsultation dereferences the field.
        App.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_test, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(AppStrings.getString3(R.string.mm_tests_order_title));

        final View acceptButton = view.findViewById(R.id.acceptButton);
        acceptButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acceptButton:
                getActivity().finish();
                startSuggestConsultation();
        }
    }

    private void startSuggestConsultation() {
        // The payload is a notification object whose action is set to the suggest-consultation
        // type. Gson serializes it to JSON, and it travels as the com.parse.Data extra of the home
        // intent.
        NotifAskConsultant notifAskConsultant = new NotifAskConsultant();
        notifAskConsultant.setAction(PushBroadcastReceiver.NotificationType.SUGGEST_CONSULTATION_AFTER_ARCHIVING
                .toString());
        Intent createHomeIntent = intentFactory.createHomeIntent(getActivity());
        createHomeIntent.putExtra("com.parse.Data", GsonFactory.getGson().toJson(notifAskConsultant));
        // CLEAR_TASK together with NEW_TASK discards the existing task, so the home activity
        // starts as the root of a fresh task.
        createHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(createHomeIntent);
    }
}
