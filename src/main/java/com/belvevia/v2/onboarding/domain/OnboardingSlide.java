/*
 * Fixed set of onboarding slides, each pairing a title and a message string resource id. The
 * getters return the ids rather than text, so callers must resolve them through Android resources.
 */
package com.belvevia.v2.onboarding.domain;

import android.support.annotation.StringRes;

import rw.babyl.R;

/**
 * The constants come back from values() in this order: appointment, ask, monitor.
 */
public enum OnboardingSlide {

	APPOINTMENT(R.string.onboarding_slide_appointment_title, R.string.onboarding_slide_appointment_message),
	ASK(R.string.onboarding_slide_ask_title, R.string.onboarding_slide_ask_message),
	MONITOR(R.string.onboarding_slide_monitor_title, R.string.onboarding_slide_monitor_message);

	@StringRes
	private int titleResId;
	@StringRes
	private int messageResId;

	OnboardingSlide(@StringRes int titleResId, @StringRes int messageResId) {
		this.titleResId = titleResId;
		this.messageResId = messageResId;
	}

	public int getTitleRes() {
		return this.titleResId;
	}

	public int getMessageRes() {
		return this.messageResId;
	}
}
