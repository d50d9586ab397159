/*
 * Turns a count of checked answers out of a total into the quiz result message. The percentage is
 * truncated to an integer for display and also picks one of three benefit texts, both formatted
 * into the stress_quiz_result string.
 */
package com.belvevia.fragment.stress;

import com.belvevia.utils.resources.AppStrings;
import com.belvevia.v2.ui.base.App;

import rw.babyl.R;

public class StressScoreCalculator {

	private int score;
	private int total;

	public StressScoreCalculator(int score, int total) {
		this.score = score;
		this.total = total;
	}

	public String getResultText() {
		double scorePercent = computePercent();
		String percent = String.valueOf((int)scorePercent);
		String benefit = getBenefitText(scorePercent);
		return String.format(App.getInstance().getString(R.string.stress_quiz_result), percent, benefit);
	}

	private String getBenefitText(double scorePercent) {
		// Bands are below 20, 20 to 52 inclusive, and above 52; for example 10 of 25 gives 40 and
		// the lifestyle text.
		if (scorePercent < 20) {
			return AppStrings.getString3(R.string.mm_input_stress_benefit_likely_healthy);
		}
		else if (scorePercent >= 20 && scorePercent <= 52) {
			return AppStrings.getString3(R.string.mm_input_stress_benefit_from_lifestyle);
		}
		else {
			return AppStrings.getString3(R.string.mm_input_stress_benefit_from_significant);
		}
	}

	private double computePercent() {
		// Casting before dividing avoids integer division, which would make 10 / 25 come out as 0.
		return ((double) score / total) * 100;
	}

}
