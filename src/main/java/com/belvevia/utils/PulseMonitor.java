/*
 * Estimates heart rate from camera preview frames, with the torch lit and a fingertip over the
 * lens. start opens the camera, keeps the screen awake and attaches the preview surface;
 * startMeasuring then lights the torch, starts frame callbacks and starts a 10 ms timer. Each
 * frame's luma decides whether a finger is present and sets a RED or GREEN state, and every change
 * into RED counts one beat. After 12 seconds of finger-on time the rate is averaged and posted to
 * the Handler. The timer thread and the frame callbacks share elapsedMillis, beatCount and
 * fingerDetected, and stop ends any run and releases the wake lock and camera.
 */
package com.belvevia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.SurfaceHolder;

import com.belvevia.v2.ui.base.App;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import rw.babyl.R;

public final class PulseMonitor {

	private static final String TAG = PulseMonitor.class.getSimpleName();

	// Message codes: 4573 progress, 4574 complete, 4575 canceled, 4576 failed, 4577 idle
	private int messageWhat = 4577;

	/**
	 * EXTRA_AMOUNT carries the integer rate with complete and cancel messages; EXTRA_PART carries
	 * the float progress fraction.
	 */
	public static final String EXTRA_AMOUNT = "EXTRA_AMOUNT";
	public static final String EXTRA_PART = "EXTRA_PART";

	/**
	 * GREEN while luma is above the recent average and RED while it is below; each entry into RED
	 * counts as one beat.
	 */
	public enum PulseState {
		GREEN,
		RED,
	}

	/**
	 * Set to false by startMeasuring and to true by complete or cancel; it also starts false, so
	 * endMeasurement treats a fresh instance as measuring.
	 */
	private boolean idle;

	/**
	 * Last delivered rate; 0 after startMeasuring or a cancel.
	 */
	private int amount;
	private Camera camera = null;
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Set while one frame is being processed, so frames that arrive meanwhile are dropped.
	 */
	private AtomicBoolean processing = new AtomicBoolean(false);
	private PulseState state = PulseState.GREEN;

	/**
	 * Ring buffer of the last four luma values; zero slots count as unfilled and are left out of
	 * the average.
	 */
	private int[] brightnessSamples = new int[4];
	private int brightIndex;
	private int[] bpmSamples = new int[3];
	private int bpmIndex;

	private SurfaceHolder surfaceHolder;

	private Timer timer;
	/**
	 * Finger-on time, counted by the timer in 10 ms steps rather than read from a clock.
	 */
	private long elapsedMillis;
	private double beatCount;
	private boolean fingerDetected;
	private Handler handler;

	private static PulseMonitor instance;

	public static synchronized PulseMonitor getInstance(boolean isNew) {
		// Passing true replaces the shared instance without stopping the old one, so its camera
		// and wake lock stay held unless stop was called first.
		if (instance == null || isNew) {
			instance = new PulseMonitor();
		}
		return instance;
	}

	private PulseMonitor() {}

	public void setMessageWhat(int messageWhat) {
		this.messageWhat = messageWhat;
	}

	public boolean isIdle() {
		return idle;
	}

	public int getAmount() {
		return amount;
	}

	public void start(Activity activity, SurfaceHolder surfaceHolder, Handler handler) {
		// Without a camera and flash nothing is set up, not even the handler.
		if (hasCameraFlash()) {
			this.surfaceHolder = surfaceHolder;

			PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
			// Keeps the screen fully on during measurement; stop releases it.
			wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
			wakeLock.acquire();

			// An already-open camera is reused; if opening fails the error is only logged, camera
			// stays null and startMeasuring returns false.
			if (camera == null) {
				try {
					camera = Camera.open();
				} catch (Exception e) {
					AppLogger.logError(TAG, "failed to open Camera", e);
				}
			}

			if (surfaceHolder != null) {
				// The preview display is attached in surfaceCreated and its size is chosen in
				// surfaceChanged.
				surfaceHolder.addCallback(surfaceCallback);
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}

			this.handler = handler;
		}
	}

	public void stop() {
		// Runs first so the listener gets its complete or cancel message while the camera is still
		// open.
		endMeasurement();
		if (hasCameraFlash()) {
			// A frame still in progress is ended with a reported rate of 0.
			if (processing.get()) {
				completeMeasurement(0);
			}
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
			}
			if (camera != null) {
				// The preview is stopped and its callback cleared before release, so no frame
				// reaches previewCallback afterwards.
				camera.stopPreview();
				camera.setPreviewCallback(null);
				camera.release();
				camera = null;
			}
		}
	}

	private void endMeasurement() {
		if (!idle) {
			// If no result has been stored yet this sends a cancel; otherwise it sends a complete
			// with the stored rate.
			if (amount == 0) {
				cancelMeasurement();
			} else {
				completeMeasurement(amount);
			}
		}
	}

	public boolean startMeasuring(Activity activity) {
		if (hasCameraFlash()) {
			if (camera == null) {
				return false;
			}
			Parameters params = camera.getParameters();
			// The torch lights the fingertip so that changes in brightness show up in the frames.
			params.setFlashMode(Parameters.FLASH_MODE_TORCH);
			camera.setParameters(params);
			camera.setPreviewCallback(previewCallback);
			camera.startPreview();
			// Reset so that a stop before a result arrives counts as a cancel.
			amount = 0;
			startTimer();
			idle = false;
		} else {
			DialogUtils.getInstance().showMessageRes(activity, ResourceHelper.AppStrings.getString(R.string.mm_input_pulse_device_hasnt_flash));
		}
		return hasCameraFlash();
	}

	private void completeMeasurement(int bpm) {

		idle = true;
		Parameters params = camera.getParameters();
		params.setFlashMode(Parameters.FLASH_MODE_OFF);
		camera.setParameters(params);
		camera.stopPreview();
		camera.setPreviewCallback(null);

		// Chained assignment: brightIndex becomes 0 and that 0 is widened to the double beatCount.
		beatCount = brightIndex = 0;
		state = PulseState.GREEN;
		bpmIndex = 0;
		brightnessSamples = new int[4];
		bpmSamples = new int[3];

		elapsedMillis = 0l;
		// Cancelling the timer stops progress messages and the growth of elapsedMillis.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		amount = bpm;

		if (handler != null) {
			Bundle bundle = new Bundle();
			bundle.putInt(EXTRA_AMOUNT, bpm);
			sendMessage(4574, bundle);
		}
	}

	private void cancelMeasurement() {
		// With no camera there is nothing to switch off, and no message is sent.
		if (camera == null) {
			return;
		}

		idle = true;
		Parameters params = camera.getParameters();
		params.setFlashMode(Parameters.FLASH_MODE_OFF);
		camera.setParameters(params);
		camera.stopPreview();
		camera.setPreviewCallback(null);

		beatCount = brightIndex = 0;
		state = PulseState.GREEN;
		bpmIndex = 0;
		brightnessSamples = new int[4];
		bpmSamples = new int[3];

		elapsedMillis = 0l;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		amount = 0;

		if (handler != null) {
			Bundle bundle = new Bundle();
			bundle.putInt(EXTRA_AMOUNT, amount);
			sendMessage(4575, bundle);
		}
	}

	// Picks the smallest supported preview size that fits into the given bounds
	private static Camera.Size findBestPreviewSize(int width, int height, Camera.Parameters parameters) {
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		Camera.Size bestSize = null;
		if (sizes != null) {
			for (Camera.Size size : sizes) {
				// Only sizes within the bounds qualify, and the smallest area wins: with 640x480
				// and 320x240 both fitting, 320x240 is picked (76800 < 307200). Returns null if
				// none fit.
				if (size.width <= width && size.height <= height) {
					if (bestSize == null) {
						bestSize = size;
					} else {
						int resultArea = bestSize.width * bestSize.height;
						int newArea = size.width * size.height;

						if (newArea < resultArea) {
							bestSize = size;
						}
					}
				}
			}
		}
		return bestSize;
	}

	private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				if ((camera != null) && (surfaceHolder != null)) {
					camera.setPreviewDisplay(surfaceHolder);
				}
			} catch (IOException e) {
				Log.e(TAG, "Exception in setPreviewDisplay()", e);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			if (camera != null) {
				Parameters parameters = camera.getParameters();
				Camera.Size previewSize = findBestPreviewSize(width, height, parameters);
				// When no size fits, the current preview size is kept.
				if (previewSize != null) {
					parameters.setPreviewSize(previewSize.width, previewSize.height);
				}
				camera.setParameters(parameters);
				camera.startPreview();
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {}
	};


	private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(final byte[] bytes, final Camera cam) {
			if (bytes == null) {
				return;
			}

			Camera.Size size = cam.getParameters().getPreviewSize();
			if (size == null) {
				return;
			}

			// Only one frame is processed at a time.
			if (!processing.compareAndSet(false, true)) {
				return;
			}

			int width = size.width;
			int height = size.height;

			int luma = LuminanceCalculator.averageLuma(bytes.clone(), height, width);

			boolean oldState = fingerDetected;
			// A finger counts as present for luma from 179 to 254: 200 detects one, while 150 and
			// 255 do not.
			fingerDetected = !(luma < 178.5f) && !(luma == 255);

			onFingerChanged(oldState);

			// Frames without a finger are dropped, and the timer also stops adding time while
			// fingerDetected is false.
			if (!fingerDetected) {
				processing.set(false);
				return;
			}

			// Mean of the non-zero samples, for example {200, 210, 0, 0} gives 205. It is taken
			// before the current luma is stored.
			int brightnessMSA = 0, bCount = 0;
			for (int b : brightnessSamples) {
				if (b > 0) {
					brightnessMSA += b;
					bCount++;
				}
			}
			// With no samples the mean is 0, so the first frame's luma reads as GREEN.
			brightnessMSA = (bCount > 0) ? brightnessMSA / bCount : 0;

			PulseState newState = computeState(luma, brightnessMSA);

			// The index wraps before the write, so it stays within the four slots.
			if (brightIndex == brightnessSamples.length) {
				brightIndex = 0;
			}

			brightnessSamples[brightIndex] = luma;
			brightIndex++;

			if (!newState.equals(state)) {
				state = newState;
			}

			// Fires after 1201 timer ticks. For example, 15 beats over 12.01 s gives 15 / 12.01 ×
			// 60 ≈ 74.9, which the int cast cuts to 74.
			if (elapsedMillis > 12 * 1000) {
				int bpm = (int) ((beatCount / (elapsedMillis / 1000.0)) * 60);
				if (bpmIndex == bpmSamples.length) {
					bpmIndex = 0;
				}
				bpmSamples[bpmIndex] = bpm;
				bpmIndex++;

				int bpmMSA = 0;
				bCount = 0;
				for (int i : bpmSamples) {
					if (i > 0) {
						bpmMSA += i;
						bCount++;
					}
				}
				// The non-zero readings are averaged and zero is used when there are none;
				// completeMeasurement then resets every buffer and the timer.
				bpmMSA = bCount == 0 ? 0 : bpmMSA / bCount;
				completeMeasurement(bpmMSA);
			}
			// The flag is released on every path that got past compareAndSet.
			processing.set(false);
		}
	};

	private void onFingerChanged(boolean oldState) {
		boolean notify = false;
		// Only the loss of a finger is reported, as message 4576 with no bundle.
		if (oldState && !fingerDetected) {
			notify = true;
		}

		if (notify) {
			sendMessage(4576, null);
		}
	}

	private void startTimer() {
		timer = new Timer();
		// The timer runs on its own thread at once and then every 10 ms until it is cancelled.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// After a 4576 message, messageWhat keeps that value, so progress halts until
				// another message or setMessageWhat changes it.
				if (messageWhat != 4576) {
					if (fingerDetected) {
						elapsedMillis += 10;
						// Progress fraction of the 12 s window: 6000 ms gives 0.5.
						float range = elapsedMillis / 12000f;
						if (handler != null) {
							Bundle bundle = new Bundle();
							bundle.putFloat(EXTRA_PART, range);
							sendMessage(4573, bundle);
						}
					}
				}
			}
		}, 0, 10);
	}

	private PulseState computeState(int luma, int brightnessMSA) {
		PulseState newState = state;
		// Only a change from GREEN into RED adds a beat; a luma equal to the mean keeps the
		// current state.
		if (luma < brightnessMSA) {
			newState = PulseState.RED;
			if (!newState.equals(state)) {
				beatCount++;
			}
		} else if (luma > brightnessMSA) {
			newState = PulseState.GREEN;
		}
		return newState;
	}

	private synchronized void sendMessage(int what, @Nullable Bundle bundle) {
		// Records the last code sent, which the timer thread checks.
		messageWhat = what;
		Message message = new Message();
		message.what = what;
		if (bundle != null) {
			message.setData(bundle);
		}
		handler.sendMessage(message);
	}

	private boolean hasCameraFlash() {
		PackageManager pm = App.getInstance().getPackageManager();
		// Both the camera and camera-flash system features are needed; otherwise start does
		// nothing and startMeasuring shows a message.
		return pm != null &&
			pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) &&
			pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}
}
