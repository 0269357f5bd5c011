package com.product.abservetech.boy.others;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * class for manage camera and storage permission
 */
public class PermissionManager {
    /**
     * Passed to requestPermissions; the result comes back to the Activity's
     * onRequestPermissionsResult with this code.
     */
    private static final int REQUEST_CODE = 101;
    /**
     * Order matters: userHasPermission reads index 0 as camera and index 1 as storage.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Method for check permission granted or not
     * if granted return true else return false
     */
    public boolean userHasPermission(Activity context) {
        int camera = ContextCompat.checkSelfPermission(context, PERMISSIONS[0]);
        int writeExternal = ContextCompat.checkSelfPermission(context, PERMISSIONS[1]);

        // True only when both permissions are granted.
        return camera == PackageManager.PERMISSION_GRANTED &&
                writeExternal == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Method for requesting the permissions
     */
    public void requestPermission(Activity context) {
        // Returns at once; the grant result arrives later through the Activity callback.
        ActivityCompat.requestPermissions(
                context,
                PERMISSIONS,
                REQUEST_CODE
        );
    }
}
