/*
 * Answers whether biometric authentication is usable on the device, either as a boolean or as the
 * string "true"/"false". The check asks the AndroidX BiometricManager about the main activity and
 * treats any result other than BIOMETRIC_SUCCESS as unsupported. GetDisplayAlsoFaceId reads the
 * inherited delegate, so InitConfig must have run before IsEnable.
 */
package com.talsanix.rl.Services.TouchID;

import androidx.biometric.BiometricManager;

import com.talsanix.rl.MainActivity;
import com.talsanix.rl.Utils.Shared;

public class TouchID extends TouchIDBase {
    private TouchIDBaseService _parent = null;


    public TouchID(TouchIDBaseService parent) {
        _parent = parent;
    }

    public boolean IsEnable() {
        return   IsDeviceSupportTouch();
    }

    public String IsEnableStr() {
        return IsEnable() ? "true" : "false";
    }


    private boolean IsDeviceSupportTouch() {
        MainActivity activity = Shared.getInstance().GetMainActivity();
        // When the face-ID flag is set, the check widens from BIOMETRIC_STRONG to BIOMETRIC_WEAK,
        // which also accepts weaker sensors.
        int type = GetDisplayAlsoFaceId() ? BiometricManager.Authenticators.BIOMETRIC_WEAK :
                BiometricManager.Authenticators.BIOMETRIC_STRONG;
        BiometricManager biometricManager = BiometricManager.from(activity);
        switch (biometricManager.canAuthenticate(type)) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                return true;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                return false;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                return false;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                return false;
            default:
                return false;
        }
    }

}
