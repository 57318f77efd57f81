package com.talsanix.rl.Services.TouchID;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class BiometricUtils {

    /**
     * If returns true, we can use the BiometricPrompt API
     *
     * @return boolean
     */
    public static boolean isBiometricPromptEnabled() {
        // BiometricPrompt is a platform API from API 28 (Android P); on older devices this returns
        // false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Always reports the SDK version as supported
     *
     * @return boolean
     */
    public static boolean isSdkVersionSupported() {
        return true;
    }

    /**
     * Check whether the permission is granted
     *
     * @param context context
     * @return boolean
     */
    public static boolean isPermissionGranted(Context context) {
        // USE_FINGERPRINT has to be declared in the manifest for this check to report granted.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED;
    }

}
