/*
 * Lists the health data types the app reads, each paired with a HealthPermissionManager permission
 * key that is built once when the enum loads. getAllPermissions gathers every key into one set.
 */
package com.belvevia.enums;

import com.samsung.android.sdk.healthdata.HealthPermissionManager;

import java.util.HashSet;
import java.util.Set;

public enum HealthPermission {

    WEIGHT_READ("com.samsung.health.weight"),
    STEP_READ("com.samsung.health.step_count");

    private HealthPermissionManager.PermissionKey permission;
    private String dataType;

    HealthPermission(String pDataType) {
        // The single-argument form sets the access type to READ, which both constants use.
        this(pDataType, HealthPermissionManager.PermissionType.READ);
    }

    HealthPermission(String pDataType, HealthPermissionManager.PermissionType accessType) {
        permission = new HealthPermissionManager.PermissionKey(pDataType, accessType);
        dataType = pDataType;
    }

    public HealthPermissionManager.PermissionKey getPermission() {
        return permission;
    }

    public String getDataType() {
        return dataType;
    }


    public static Set<HealthPermissionManager.PermissionKey> getAllPermissions() {
        // A new set is built on each call, so callers may modify it; HashSet keeps no particular
        // order.
        Set<HealthPermissionManager.PermissionKey> allPermissions = new HashSet<>();

        for (HealthPermission readTypes : values()) {
            allPermissions.add(readTypes.getPermission());
        }

        return allPermissions;
    }

}
