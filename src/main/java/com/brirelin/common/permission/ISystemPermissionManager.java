/*
 * Asks whether a runtime permission from the fixed SystemPermission set has been granted.
 */
package com.brirelin.common.permission;

public interface ISystemPermissionManager {

    /**
     * Only the first constant maps to an Android permission (see TemplateApplication).
     */
    enum SystemPermission {
        WRITE_EXTERNAL_STORAGE
    }

    boolean isPermissionGranted(SystemPermission permission);
}
