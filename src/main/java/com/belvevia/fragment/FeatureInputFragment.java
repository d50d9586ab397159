package com.belvevia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belvevia.enums.FeatureType;
import com.belvevia.model.BaseModel;
import com.belvevia.model.DailyFeatureMap;
import com.belvevia.utils.ViewUtils;
import com.belvevia.utils.daterange.DateMath;
import com.belvevia.v2.ui.base.App;

/**
 * Form for entering daily feature values for a date. While syncing, the date moves back a month
 * and the form stays disabled until showContentView.
 */
public abstract class FeatureInputFragment extends DatedFragment {
    private boolean initialState = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (App.getInstance().isSyncing()) {
            // Goes through the subclass setter so that the subclass can react to the change.
            setDateInMillis(DateMath.minusOneMonth(dateInMillis));
            initialState = true;

        } else {
            initialState = false;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showProgress(initialState);

        // Disables input only once, on the first activity creation while syncing.
        if (initialState) {
            initialState = false;
            ViewUtils.setViewGroupEnabled((ViewGroup) getView(), false);
        }
    }

    /**
     * Set the value of a feature field to a particular value
     *
     * @param editText     - the FORM field where you want the updated value to display
     * @param featureType  - the Feature Type constant you are setting the value of
     * @param featureModel - the object being modified
     */
    public void updateTextFromFeature(EditText editText, FeatureType featureType,
                                      DailyFeatureMap featureModel) {
        String updatedValue = featureModel.getFeature(featureType).getValue();
        String oldValue = editText.getText().toString();
        String newValue;

        // An existing field value is kept unless the model holds a non-zero value.
        if (TextUtils.isEmpty(oldValue)) {
            newValue = "";
        } else {
            newValue = oldValue;
        }

        // Float.valueOf throws NumberFormatException on non-numeric text. A stored "0" never
        // overwrites what the user typed.
        if (!TextUtils.isEmpty(updatedValue) && Float.valueOf(updatedValue) != 0) {
            newValue = updatedValue;
        }

        // Writes only on change, so the cursor and text watchers are not disturbed needlessly.
        if (!oldValue.equals(newValue)) {
            editText.setText(newValue);
        }
    }

    /**
     * Set a particular feature value in its model object
     *
     * @param featureType  - the Feature Type constant you are setting the value of
     * @param editText     - the view that holds the value to set
     * @param featureModel - the object being modified
     */
    public static void saveFeatureValue(FeatureType featureType,
                                        EditText editText, DailyFeatureMap featureModel) {
        featureModel.setValue(featureType, String.valueOf(BaseModel
                .getFloat(editText.getText().toString())));
    }

    /**
     * Set a particular feature value in its model object as long as it is not 0, 0.0 or 0.00
     *
     * @param featureType  - the Feature Type constant you are setting the value of
     * @param editText     - the view that holds the value to set
     * @param featureModel - the object being modified
     */
    public static void saveIfNonZero(FeatureType featureType,
                                     EditText editText, DailyFeatureMap featureModel) {
        // Zero, whether typed as "0" or "0.00", is not saved, so the model keeps its previous
        // value.
        if (BaseModel.getFloat(editText.getText().toString()).compareTo(0f) != 0) {
            FeatureInputFragment.saveFeatureValue(featureType, editText, featureModel);
        }
    }

    protected abstract void setDateInMillis(long dateInMillis);

    protected abstract void loadData();

    protected void showContentView() {
        if (getView() != null) {
            ViewUtils.setViewGroupEnabled((ViewGroup) getView(), true);
        }
    }
}
