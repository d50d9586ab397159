/*
 * Per-day collection of features keyed by FeatureType key. Reads of an absent feature fall back to
 * the value "0", and writes update an existing entry and flag it for server sync.
 */
package com.belvevia.model;

import android.text.TextUtils;

import com.belvevia.enums.FeatureType;
import com.belvevia.utils.DateTimeUtils;

import java.util.HashMap;
import java.util.Map;

public class DailyFeatureMap {
    public static final String EMPTY_VALUE = "0";

    private Map<String, MonitorMeFeatures.Feature> featureMap;

    /**
     * Copies the map itself, but the Feature objects are shared with the caller.
     */
    public DailyFeatureMap(Map<String, MonitorMeFeatures.Feature> featureMap) {
        this.featureMap = new HashMap<>(featureMap);
    }

    public Map<String, MonitorMeFeatures.Feature> getFeatureMap() {
        return featureMap;
    }

    public void setFeatureMap(Map<String, MonitorMeFeatures.Feature> featureMap) {
        this.featureMap = featureMap;
    }

    /**
     * Only updates a feature already in the map, returning false otherwise. The feature's date is
     * rewritten from its own milliseconds, and syncWithServer is set to 1.
     */
    public boolean setValue (FeatureType featureType, String val) {
        boolean isFound = false;

        if (featureMap.containsKey(featureType.getKey())) {
            MonitorMeFeatures.Feature stepFeature = featureMap.get(featureType.getKey());
            stepFeature.setDate(DateTimeUtils.dateFromMillis(stepFeature.getDate().getTime()));
            stepFeature.setValue(val);
            stepFeature.setSyncWithServer(1);
            isFound = true;
        }
        return isFound;
    }

    public boolean setValue (FeatureType featureType, float val) {
        // The float is stored as text, e.g. 2.5f becomes "2.5".
        return setValue(featureType, String.valueOf(val));
    }

    public MonitorMeFeatures.Feature getFeature(FeatureType targetFeature) {
        String key = targetFeature.getKey();
        MonitorMeFeatures.Feature feature;
        if (featureMap.containsKey(key)) {
            feature = featureMap.get(key);
        } else {
            // The placeholder is not added to the map.
            feature = new MonitorMeFeatures.Feature(key, "0");
        }
        return feature;
    }

    public String getFeatureValue (FeatureType targetFeature) {
        MonitorMeFeatures.Feature feature = getFeature(targetFeature);
        String value =  TextUtils.isEmpty(feature.getValue()) ? EMPTY_VALUE : feature.getValue();
        return value;
    }

    /**
     * Keyed by the feature id, replacing any entry with that id; setValue and getFeature find it
     * only if the id equals the FeatureType key.
     */
    public void put(MonitorMeFeatures.Feature feature) {
        featureMap.put(feature.getId(), feature);
    }

}
