// Stand-in for android-image-cropper's CropImage (no version is served): only the one member the app calls.
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class CropImage {

    private CropImage() {
    }

    /**
     * True when the manifest declares the CAMERA permission and it is not granted: then a capture
     * intent would fail until the app asks for it.
     */
    public static boolean isExplicitCameraPermissionRequired(Context context) {
        if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (Manifest.permission.CAMERA.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }
}
