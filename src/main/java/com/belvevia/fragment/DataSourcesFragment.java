/*
 * Data-source settings screen where the user switches phone tracking (TrackingService) and the
 * Samsung Health connection on or off, and opens the Validic subscription screen. onAttach builds
 * a Samsung Health listener as an inner class of the host MonitorMeActivity. On Samsung devices,
 * onViewCreated and onResume install that listener as the callback of the shared
 * SamsungHealthManager singleton. Checkbox events start or stop the service, or connect or
 * disconnect Samsung Health. The listener's callbacks then set the Samsung checkbox to match the
 * outcome. phoneTrackingEnabled keeps the phone checkbox and the service state from triggering
 * duplicate start or stop calls.
 */
package com.belvevia.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belvevia.activity.MonitorMeActivity;
import com.belvevia.service.TrackingService;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.samsunghealth.SamsungHealthManager;
import com.belvevia.utils.resources.AppStrings;
import com.belvevia.v2.ui.base.App;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;

import rw.babyl.R;

public class DataSourcesFragment extends TopBarFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener
{

	public static final String TAG = DataSourcesFragment.class.getSimpleName();

	/**
	 * The manager is a singleton whose single callback field is overwritten here, so only the last
	 * screen to assign it gets the events.
	 */
	private final SamsungHealthManager samsungHealthManager = SamsungHealthManager.getInstance();

	/**
	 * Stays null when the host is not a MonitorMeActivity, and that null is what gets registered
	 * on the manager.
	 */
	private SamsungHealthManager.Callback samsungHealthListener;
	private CheckBox samsungHealthCheckBox;
	private CheckBox phoneCheckBox;
	/**
	 * Holds whether the service is believed to be running, so a checked-change that matches the
	 * current state starts or stops nothing.
	 */
	private boolean phoneTrackingEnabled;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		try
		{
			// The qualified inner-class creation needs the cast; if the host is another activity
			// type, the ClassCastException below is logged.
			samsungHealthListener = ((MonitorMeActivity) activity).new SamsungHealthListener()
			{
				@Override
				public void onConnected()
				{
					super.onConnected();
					setSamsungHealthChecked(true);
				}

				@Override
				public void onSyncStarted()
				{
					super.onSyncStarted();
					setSamsungHealthChecked(false);
				}

				@Override
				public void onError(HealthConnectionErrorResult errorResult)
				{
					// The error goes to the Samsung SDK's resolve with the current activity, and
					// the box is then unchecked.
					errorResult.resolve(getActivity());
					setSamsungHealthChecked(false);
				}

				@Override
				public void onPermissionFailed()
				{
					super.onPermissionFailed();
					setSamsungHealthChecked(false);
				}
			};
		} catch (ClassCastException e)
		{
			AppLogger.logError(TAG, e.getMessage(), e);
		} catch (ActivityNotFoundException e)
		{
			AppLogger.logError(TAG, "S Health is turned off", e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_data_sources, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		phoneCheckBox = (CheckBox) view.findViewById(R.id.phoneCheckBox);
		samsungHealthCheckBox = (CheckBox) view.findViewById(R.id.samsungHealthCheckBox);

		setTitle(AppStrings.getString3(R.string.mm_data_trecer_title));

		showProgress(false);

		phoneCheckBox.setOnCheckedChangeListener(this);
		view.findViewById(R.id.appsButton).setOnClickListener(this);

		// The Samsung controls are made visible and the listener registered only on Samsung
		// devices.
		if (samsungHealthManager.isSamsungDevice())
		{
			TextView samsungHealthTextView = (TextView) view.findViewById(R.id.samsungHealthTextView);

			samsungHealthManager.callback = samsungHealthListener;

			samsungHealthCheckBox.setVisibility(View.VISIBLE);
			samsungHealthTextView.setVisibility(View.VISIBLE);
			samsungHealthCheckBox.setChecked(samsungHealthManager.isActivated());
			// A click listener is used rather than a checked-change listener, so the setChecked
			// calls in onResume and in the callbacks never toggle the connection.
			samsungHealthCheckBox.setOnClickListener(this);
		}

		setupTopBar();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// The flag is set before setChecked so that the resulting onCheckedChanged sees isChecked
		// equal to the flag and neither starts nor stops the service. Example: service running, so
		// both values are true and nothing is started again.
		phoneTrackingEnabled = TrackingService.isServiceRunning();
		phoneCheckBox.setChecked(phoneTrackingEnabled);
		if (samsungHealthManager.isSamsungDevice())
		{
			// The listener is registered again on each resume, because the shared callback field
			// may have been replaced while this screen was hidden.
			samsungHealthManager.callback = samsungHealthListener;
			samsungHealthCheckBox.setChecked(samsungHealthManager.isActivated());
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		switch (buttonView.getId())
		{
			case R.id.phoneCheckBox:
				if (isChecked && !phoneTrackingEnabled)
				{
					startTrackingService();
				} else if (!isChecked && phoneTrackingEnabled)
				{
					stopTrackingService();
				}
				// The preference is written on every change, including the programmatic one made
				// in onResume.
				PreferencesManager.getInstance().setTrackingActivity(isChecked);
				break;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.samsungHealthCheckBox:
				// If activated, disconnect and clear the flag. Otherwise connect, and let the
				// listener's callbacks set the final checkbox state.
				if (samsungHealthManager.isActivated())
				{
					samsungHealthManager.disconnect();
					samsungHealthManager.setActivated(false);
					break;
				}
				samsungHealthManager.connect(getActivity(), samsungHealthListener, true);
				break;
			case R.id.appsButton:
				final PreferencesManager preferences = PreferencesManager.getInstance();
				if (preferences.isFirstLaunchValidic())
				{
					// The flag is cleared before the dialog is shown, so the explanation appears
					// only on the first tap, and later taps open the subscription screen directly.
					preferences.setFirstLaunchValidic(false);
					String message = AppStrings.getString3(R.string.mm_data_trecer_sync_your_own_individual_data);
					new AlertDialog.Builder(getActivity())
							.setMessage(message)
							.setPositiveButton(AppStrings.getString3(R.string.mm_general_ok), new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(final DialogInterface dialog, int id)
								{
									dialog.dismiss();
									addFragment(new ValidicSubscribeFragment());
								}
							}).create().show();
				} else
				{
					addFragment(new ValidicSubscribeFragment());
				}
				break;
		}
	}

	/**
	 * Called from the listener callbacks. It re-enables the box before setting its state, whatever
	 * the outcome.
	 */
	final void setSamsungHealthChecked(boolean checked)
	{
		samsungHealthCheckBox.setEnabled(true);
		samsungHealthCheckBox.setChecked(checked);
	}

	private void startTrackingService()
	{
		// The flag is set before the start request, so a repeated checked event in the meantime is
		// ignored.
		phoneTrackingEnabled = true;
		getActivity().startService(new Intent(App.getInstance(), TrackingService.class));
	}

	private void stopTrackingService()
	{
		getActivity().stopService(new Intent(App.getInstance(), TrackingService.class));
		phoneTrackingEnabled = false;
	}

}
