/*
 * Measures resting pulse through the camera preview and saves the result as a resting-pulse
 * feature for a given date. A PulseMonitor is fetched in onResume and stopped in onPause, and it
 * posts messages to a Handler created in onResume. The message code decides whether the progress
 * diagram advances, the result is shown, the screen returns to its idle layout, or a
 * keep-your-finger dialog appears. The retake button starts a new measurement. The process button
 * also starts one while the monitor is busy; once the monitor is idle, it stores the value,
 * requests a sync and leaves the screen.
 */
package com.belvevia.fragment;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.dialog.ConfirmDialog;
import com.belvevia.enums.FeatureType;
import com.belvevia.model.MonitorMeFeatures;
import com.belvevia.sync.SyncAdapter;
import com.belvevia.utils.PulseMonitor;
import com.belvevia.utils.resources.AppStrings;
import com.belvevia.view.CoveredImageView;

import rw.babyl.R;

public class PulseMeasuringFragment extends TopBarFragment implements View.OnClickListener {

    private TextView amountTextView;

    private Button retakeButton;
    private Button processButton;

    private FrameLayout heartBeatLayout;
    private CoveredImageView diagramImageView;
    private SurfaceView surfaceView;
    private TextView infoTextView;
    private TextView tipsTextView;
    private LinearLayout divLayout;

    /**
     * These two layouts split one row by weight to show progress; setDiagramWeights sets the
     * split.
     */
    private LinearLayout beforeLayout;
    private LinearLayout afterLayout;
    /**
     * Null until onResume assigns it, yet the click handlers and dialog listeners below all call
     * it.
     */
    private PulseMonitor measurer;

    /**
     * The negative dialog button leaves the screen; the getActivity check skips this once the
     * fragment is detached.
     */
    private final DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (getActivity() != null) {
                onBackRequested();
            }
        }
    };

    /**
     * The positive button here, and dismissing the dialog below, both set the monitor's message
     * code to 4573, the same code the handler treats as a progress update.
     */
    private final DialogInterface.OnClickListener stopListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (getActivity() != null) {
                measurer.setMessageWhat(4573);
            }
        }
    };

    private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (getActivity() != null) {
                measurer.setMessageWhat(4573);
            }
        }
    };

    public static PulseMeasuringFragment newInstance(long dateInMillis) {
        final Bundle args = new Bundle();
        // saveMeasurement reads this back as the date of the stored reading.
        args.putLong("EXTRA_DATE_IN_MILLIS", dateInMillis);

        final PulseMeasuringFragment fragment = new PulseMeasuringFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_measuring_pulse, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        amountTextView = (TextView) view.findViewById(R.id.pulse_fragment_amount_text_view);

        infoTextView = (TextView) view.findViewById(R.id.info_text_view);
        tipsTextView = (TextView) view.findViewById(R.id.pulse_fragment_tips_text_view);

        retakeButton = (Button) view.findViewById(R.id.pulse_fragment_retake_button);
        processButton = (Button) view.findViewById(R.id.pulse_fragment_process_button);

        heartBeatLayout = (FrameLayout) view.findViewById(R.id.pulse_fragment_heart_beat_linear_layout);
        diagramImageView = (CoveredImageView) view.findViewById(R.id.pulse_fragment_diagram_image_view);
        beforeLayout = (LinearLayout) view.findViewById(R.id.pulse_fragment_diagram_before_layout);
        afterLayout = (LinearLayout) view.findViewById(R.id.pulse_fragment_diagram_after_layout);
        divLayout = (LinearLayout) view.findViewById(R.id.pulse_fragment_div_layout);
        surfaceView = (SurfaceView) view.findViewById(R.id.pulse_fragment_surface);

        retakeButton.setOnClickListener(this);
        processButton.setOnClickListener(this);

        setTitle(AppStrings.getString3(R.string.mm_chart_resting_pulse));
        setLeftButtonVisible(true);

        // Asks for the camera permission with request code 1 only when it is not yet granted; the
        // rest of setup runs either way.
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) !=
            PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A monitor is fetched on every resume, and onPause stops it.
        measurer = PulseMonitor.getInstance(true);

        if (surfaceView != null) {
            // A Handler created without a Looper binds to the calling thread, which is the main
            // thread during onResume, so the view updates below run on the UI thread.
            measurer.start(getActivity(), surfaceView.getHolder(), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    final Bundle data = msg.getData();
                    // Messages are dropped while the fragment is not visible or when they carry no
                    // data bundle.
                    if (isVisible() && data != null) {
                        switch (msg.what) {
                            case 4573: {
                                // EXTRA_PART sets both the split of the progress row and how much
                                // of the diagram image is revealed.
                                float part = data.getFloat("EXTRA_PART");
                                setDiagramWeights(part);
                                diagramImageView.setVisiblePart(part);
                                break;

                            }

                            case 4574: {
                                showResult(data);
                                break;
                            }

                            case 4575: {
                                updateMeasuringState(false);
                                break;
                            }

                            case 4576: {
                                showKeepFingerDialog();
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    private void showResult(Bundle data) {
        // This value is only displayed; saveMeasurement stores measurer.getAmount(), not this
        // bundle value.
        final int amount = data.getInt("EXTRA_AMOUNT");

        processButton.setVisibility(View.VISIBLE);
        diagramImageView.setVisibility(View.INVISIBLE);
        retakeButton.setVisibility(View.VISIBLE);
        infoTextView.setVisibility(View.GONE);
        heartBeatLayout.setVisibility(View.INVISIBLE);
        divLayout.setVisibility(View.INVISIBLE);
        setLeftButtonVisible(true);

        tipsTextView.setText(AppStrings.getString3(R.string.mm_input_pulse_done));

        processButton.setText(AppStrings.getString3(R.string.mm_general_save));

        amountTextView.setText(String.valueOf(amount));
        getView().findViewById(R.id.pulse_fragment_amount_text_view).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.measuring_pulse_image_view).setVisibility(View.GONE);
    }

    private void showKeepFingerDialog() {
        final ConfirmDialog dialog = ConfirmDialog.withMessage(AppStrings.getString3(R.string.mm_add_pulse_dialog_keep_your_finger_over_the_camera));

        dialog.setNegativeClickListener(exitListener);
        dialog.setPositiveClickListener(stopListener);
        dialog.setDismissListener(dismissListener);

        // Checking for the tag stops repeated messages from stacking several copies of the dialog.
        final boolean dialogFragmentNotShown = getFragmentManager()
                .findFragmentByTag(ConfirmDialog.TAG) == null;
        if (dialogFragmentNotShown) {
            dialog.show(getFragmentManager(), ConfirmDialog.TAG);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the start call in onResume, so each resume and pause starts and stops the
        // monitor once.
        measurer.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pulse_fragment_retake_button:
                startMeasuring();
                break;

            case R.id.pulse_fragment_process_button:
                onProcessClicked();
                break;
        }
    }

    @Override
    protected void onBackRequested() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void onProcessClicked() {
        // A busy monitor makes this button start a measurement; an idle one saves the current
        // amount.
        if (!measurer.isIdle()) {
            startMeasuring();
        } else {
            saveMeasurement();
        }
    }

    private void saveMeasurement() {
        Bundle extras = getArguments();

        long dateInMillis = extras.getLong("EXTRA_DATE_IN_MILLIS");
        // The amount is stored as text under the resting-pulse feature id, and it is dated with
        // the argument date, not the current time.
        MonitorMeFeatures.Feature feature = new MonitorMeFeatures.Feature(
                FeatureType.RESTING_PULSE_ID.getId(), String.valueOf(measurer.getAmount()), dateInMillis);
        MonitorMeDatabase.getInstance().insertFeature(feature, getActivity().getContentResolver());

        // Requested after the insert, so the new row already exists when the sync is queued.
        SyncAdapter.requestSync("SYNC_MONITOR_ME_PARAMS", 201);

        // Going back through the activity closes this screen once the value is saved.
        getActivity().onBackPressed();
    }

    private void startMeasuring() {
        // The UI switches to the measuring layout only when the monitor reports that measuring
        // started.
        if (measurer.startMeasuring(getActivity())) {
            updateMeasuringState(true);
        }
    }

    private void updateMeasuringState(boolean measuring) {
        infoTextView.setVisibility(View.VISIBLE);
        diagramImageView.setVisibility(View.VISIBLE);
        retakeButton.setVisibility(View.GONE);
        heartBeatLayout.setVisibility(View.VISIBLE);
        divLayout.setVisibility(View.VISIBLE);
        // Every state change resets the progress split to zero.
        setDiagramWeights(0f);

        processButton.setVisibility(measuring ? View.INVISIBLE : View.VISIBLE);
        // The back button is hidden while measuring and shown again afterwards.
        setLeftButtonVisible(!measuring);

        final String text = measuring ?
                            AppStrings.getString3(R.string.mm_input_pulse_measuring) :
                            AppStrings.getString3(R.string.mm_input_pulse_put_finger);

        tipsTextView.setText(text);

        if (!measuring) {
            processButton.setText(AppStrings.getString3(R.string.mm_input_pulse_start));
            diagramImageView.setVisiblePart(0f);
        }
    }

    private void setDiagramWeights(float weight) {
        // Only values above 1 are capped. For example, 0.3 gives weights 0.3 and 0.7, and 1.4 is
        // capped to 1, giving 1 and 0.
        if (weight > 1f) {
            weight = 1f;
        }
        // A width of 0 plus a weight makes LinearLayout share the row by weight alone, so the two
        // parts together fill the row.
        LinearLayout.LayoutParams firstParam = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT);
        firstParam.weight = weight;
        beforeLayout.setLayoutParams(firstParam);

        LinearLayout.LayoutParams secondParam = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT);
        secondParam.weight = 1f - weight;
        afterLayout.setLayoutParams(secondParam);
    }
}
