/*
 * Reports whether a date lies at least the given number of days before now, measured with
 * DateUtils.daysBetween. A null date always counts as not old enough.
 */
package com.belvevia.v2.onboarding.domain;

import com.belvevia.v2.common.DateUtils;

import java.util.Date;

public class DateValidator {

	public boolean isOlderThanDays(Date lastPromptTime, int days) {
		return lastPromptTime != null && DateUtils.daysBetween(lastPromptTime, new Date()) >= days;
	}
}
