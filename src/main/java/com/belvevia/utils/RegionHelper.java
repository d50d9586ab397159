/*
 * Answers region-dependent settings, either from the current region in App or by matching a
 * patient's region id against the regions stored in PreferencesManager.
 */
package com.belvevia.utils;

import com.belvevia.model.Patient;
import com.belvevia.model.Region;
import com.belvevia.v2.ui.base.App;

public class RegionHelper {

    public static boolean isMonitorShown() {
        Region region = App.getInstance().getRegion();
        // If no region is loaded, the monitor is hidden.
        return region != null ? region.isShowMonitor() : false;
    }

    public static int getPatientMinimumAge(Patient patient) {
        // 16 is used when no regions are stored or none matches. The first matching region wins.
        int minimumAge = 16;
        int regionId = patient.getRegionId();
        Region[] userRegions = PreferencesManager.getInstance().getRegions();
        if (userRegions != null) {
            for (Region region : userRegions) {
                if (region.getId() == regionId) {
                    minimumAge = region.getMinimumAge();
                    break;
                }
            }
        }
        return minimumAge;
    }

    public static String getPatientPhoneCountryCode(Patient patient) {
        String defaultCode = "+44";
        int regionId = patient.getRegionId();
        Region[] userRegions = PreferencesManager.getInstance().getRegions();
        if (userRegions != null) {
            for (Region region : userRegions) {
                if (region.getId() == regionId) {
                    // The matched region's code is returned as stored, with no fallback to "+44".
                    return region.getDefaultPhoneCountryCode();
                }
            }
        }
        return defaultCode;
    }

}
