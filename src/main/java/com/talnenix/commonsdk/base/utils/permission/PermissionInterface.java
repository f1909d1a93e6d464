package com.talnenix.commonsdk.base.utils.permission;

/**
 * Implemented by a screen that asks for runtime permissions through PermissionHelper.
 */
public interface PermissionInterface {

    /**
     * Must stay the same between request and result, or the result is ignored.
     */
    int getPermissionsRequestCode();

    String[] getPermissions();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
