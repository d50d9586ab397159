/*
 * Stand-in for the Samsung Health SDK (not served): HealthPermissionManager. With no Samsung
 * Health app there is nobody to grant access, so every asked permission answers false, both
 * when checked and when requested.
 */
package com.samsung.android.sdk.healthdata;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Checks and requests read access to Samsung Health data types.
 */
public class HealthPermissionManager {

    public HealthPermissionManager(HealthDataStore store) {
        if (store == null) {
            throw new IllegalArgumentException("store is null");
        }
    }

    /**
     * Answers, through the returned holder, that none of the permissions was granted.
     */
    public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> permissionKeys) {
        return new HealthResultHolder<>(new PermissionResult(noneGranted(permissionKeys)), null);
    }

    /**
     * Maps each asked permission to false.
     */
    public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> permissionKeys) {
        return noneGranted(permissionKeys);
    }

    private static Map<PermissionKey, Boolean> noneGranted(Set<PermissionKey> permissionKeys) {
        if (permissionKeys == null || permissionKeys.isEmpty()) {
            throw new IllegalArgumentException("no permission keys");
        }
        Map<PermissionKey, Boolean> results = new HashMap<>();
        for (PermissionKey key : permissionKeys) {
            results.put(key, Boolean.FALSE);
        }
        return results;
    }

    /**
     * A data type together with the kind of access asked for it; equal when both match.
     */
    public static class PermissionKey {

        private final String dataType;

        private final PermissionType permissionType;

        public PermissionKey(String dataType, PermissionType permissionType) {
            this.dataType = dataType;
            this.permissionType = permissionType;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof PermissionKey)) {
                return false;
            }
            PermissionKey key = (PermissionKey) other;
            return (dataType == null ? key.dataType == null : dataType.equals(key.dataType))
                && permissionType == key.permissionType;
        }

        @Override
        public int hashCode() {
            int hash = dataType == null ? 0 : dataType.hashCode();
            return 31 * hash + (permissionType == null ? 0 : permissionType.hashCode());
        }
    }

    /**
     * Kind of access to a data type.
     */
    public enum PermissionType {
        /**
         * Only READ is declared here, while the SDK's PermissionType also has WRITE.
         */
        READ
    }

    /**
     * Outcome of a permission request: each asked key with whether it was granted.
     */
    public static class PermissionResult extends HealthResultHolder.BaseResult {

        private final Map<PermissionKey, Boolean> resultMap;

        PermissionResult(Map<PermissionKey, Boolean> resultMap) {
            this.resultMap = resultMap;
        }

        public Map<PermissionKey, Boolean> getResultMap() {
            return resultMap;
        }
    }
}
