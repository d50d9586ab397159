/*
 * Lists the nutrients passed in the "EXTRA_FOODS" argument and hands the tapped one back through a
 * local broadcast. A tap first pops this fragment off the back stack, then sends
 * "ACTION_FOOD_RECEIVE" with the chosen Nutrient as "EXTRA_FOOD" through LocalBroadcastManager, so
 * only receivers in this app process get it.
 */
package com.belvevia.fragment.calories;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvevia.adapter.NutrientAdapter;
import com.belvevia.fragment.TopBarFragment;
import com.belvevia.model.Nutrient;
import com.belvevia.utils.resources.AppStrings;

import java.util.List;

import rw.babyl.R;

public class NutrientSearchFragment extends TopBarFragment
		implements AdapterView.OnItemClickListener {

	/**
	 * Stays null when no list was passed; then setupList sets neither adapter nor click listener,
	 * so onItemClick never runs.
	 */
	private List<Nutrient> nutrients;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search_nutrient, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		String title = AppStrings.getString3(R.string.mm_calories_burned_choose_meal);
		setTitle(title);
		setLeftButtonVisible(true);
		setupList((ListView) view.findViewById(R.id.fragment_choose_meal_list_view));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// popBackStack only enqueues the removal, so the fragment is still attached when
		// sendSelectedFood uses getActivity next.
		getFragmentManager().popBackStack();
		sendSelectedFood(nutrients.get(position));
	}

	private void sendSelectedFood(Nutrient chosenNutrient) {
		Intent intent = new Intent();
		intent.setAction("ACTION_FOOD_RECEIVE");
		intent.putExtra("EXTRA_FOOD", chosenNutrient);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	@SuppressWarnings("unchecked")
	private void setupList(ListView listView) {
		Bundle args = getArguments();
		if (args != null && args.get("EXTRA_FOODS") != null) {
			// The argument comes back as Object and is cast to List<Nutrient>, hence the
			// suppressed unchecked warning.
			nutrients = (List<Nutrient>) args.get("EXTRA_FOODS");
			listView.setAdapter(new NutrientAdapter(getActivity(), nutrients));
			listView.setOnItemClickListener(this);
		}
	}
}
