/*
 * Shows a BiometricPrompt with no crypto object and reports its outcome to the owning TouchIDBase,
 * which uses this class when Shared does not report cipher mode. Open builds the prompt on the
 * main executor and chooses the allowed authenticators from the inherited face-ID flag. It maps
 * errors and success to OnPrivatePopUpClose codes in the same way as TouchIDBaseNew, and a failed
 * match only leaves the prompt open. The parent must be set through SetParent before Open.
 */
package com.talsanix.rl.Services.TouchID;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.talsanix.rl.MainActivity;
import com.talsanix.rl.R;
import com.talsanix.rl.Utils.Shared;

public class TouchIDBaseOld extends  TouchIDBaseinterface{

    public TouchIDBaseOld(){
        super();
    }


    @Override
    public void Open(String rand) {
        try
        {
            final MainActivity activity = Shared.getInstance().GetMainActivity();
            _executor = ContextCompat.getMainExecutor(activity);
            // Callbacks run on the activity's main executor, so the parent is notified on the main
            // thread.
            final BiometricPrompt biometricPrompt = new BiometricPrompt(activity, _executor, new BiometricPrompt.AuthenticationCallback() {

                @Override
                public void onAuthenticationError(int errorCode,
                                                  CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);

                    // Lockout reports -8, system or user cancel reports -2, and any other error
                    // reports -1. Example: the Cancel button raises ERROR_NEGATIVE_BUTTON and
                    // reports (false, -2).
                    switch(errorCode)
                    {
                        case BiometricPrompt.ERROR_LOCKOUT:
                            _parent.OnPrivatePopUpClose(false, TouchIDConstants.KEY_EROR_LOCK_OUT);
                            break;

                        case BiometricPrompt.ERROR_CANCELED:
                            _parent.OnPrivatePopUpClose(false, TouchIDConstants.KEY_EROR_CANCEL);
                            break;

                        case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
                        case BiometricPrompt.ERROR_USER_CANCELED:
                            _parent.OnPrivatePopUpClose(false, TouchIDConstants.KEY_EROR_CANCEL);
                            break;

                        default:
                            _parent.OnPrivatePopUpClose(false, TouchIDConstants.KEY_EROR_FAILD);
                            break;
                    }
                }

                @Override
                public void onAuthenticationSucceeded(
                        BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    // Success always reports code 0.
                    _parent.OnPrivatePopUpClose(true, 0);
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    // A finger that did not match leaves the prompt open; its outcome comes later.
                }
            });

            String Value_OnScreen_ApplicationName = Shared.getInstance().GetString(R.string.app_name);

            // With the flag set, the allowed authenticators are left at the library default;
            // otherwise only BIOMETRIC_STRONG is accepted.
            if(_bDisplayAlsoFaceId) {
                _promptInfo = new BiometricPrompt.PromptInfo.Builder()
                        .setTitle("Touch ID for " + Value_OnScreen_ApplicationName)
                        .setNegativeButtonText("Cancel")
                         .build();
            }
            else
            {
                _promptInfo = new BiometricPrompt.PromptInfo.Builder()

                        .setTitle("Touch ID for " + Value_OnScreen_ApplicationName)
                        .setNegativeButtonText("Cancel")
                        .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                        .build();
            }

            // Displays the "log in" prompt.
            biometricPrompt.authenticate(_promptInfo);



        }catch (Exception ex){

            // Any exception while building or showing the prompt reaches the parent as a failure
            // with code -5000.
            _parent.OnPrivatePopUpClose(false, -5000);
        }
    }

}
