package com.talnenix.commonsdk.base.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system for the permissions a PermissionInterface lists and reports the outcome to it.
 */
public class PermissionHelper {

    private Activity mActivity;
    private PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    /**
     * Requests those not granted yet; when all are granted already, reports success at once.
     */
    public void requestPermissions() {
        List<String> missing = new ArrayList<String>();
        for (String permission : mPermissionInterface.getPermissions()) {
            // Only permissions not yet granted are collected, so granted ones are never asked
            // again.
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            // The answer comes later through requestPermissionsResult under this same request
            // code.
            mActivity.requestPermissions(missing.toArray(new String[0]),
                    mPermissionInterface.getPermissionsRequestCode());
        }
    }

    /**
     * @return false when the result belongs to another request
     */
    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mPermissionInterface.getPermissionsRequestCode()) {
            return false;
        }
        // An empty result counts as denied; otherwise every entry must be granted, so {GRANTED,
        // DENIED} fails.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            mPermissionInterface.requestPermissionsFail();
        }
        // True whenever the request code matched, whether the permissions were granted or not.
        return true;
    }
}
