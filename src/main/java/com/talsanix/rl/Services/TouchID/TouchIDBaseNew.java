/*
 * Shows a BiometricPrompt bound to a keystore cipher and reports the outcome to the owning
 * TouchIDBase. Open first creates an AES key in the Android Key Store, using the package name plus
 * a fixed suffix as the alias. It then loads that key into an AES/CBC/PKCS7 cipher in encrypt
 * mode, builds the prompt on the main executor, and passes the cipher as a CryptoObject. Errors,
 * success and any exception thrown in Open each end in one OnPrivatePopUpClose call with a success
 * flag and a code. SetParent must be called before Open.
 */
package com.talsanix.rl.Services.TouchID;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.talsanix.rl.MainActivity;
import com.talsanix.rl.R;
import com.talsanix.rl.Utils.Shared;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class TouchIDBaseNew extends  TouchIDBaseinterface{

    /**
     * Suffix of the key alias in the Android Key Store
     */
    private static final String KEY_NAME = "key_touchidcryptoobject_23i472_kfgh";

    /**
     * Assigned by each Open whose key generation succeeds; it is null when getCipher failed.
     */
    private Cipher _cipher = null;

    public TouchIDBaseNew(){
        super();
    }

    @Override
    public void Open(String rand) {
        try
        {
            final MainActivity activity = Shared.getInstance().GetMainActivity();
            _executor = ContextCompat.getMainExecutor(activity);
            try {
                // Runs on every Open. A failure here or in getCipher is only printed, and the
                // prompt is still shown with whatever _cipher holds.
                generateKey();
                _cipher = getCipher();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Callbacks run on the main executor taken from the activity, so OnPrivatePopUpClose
            // is entered on the main thread.
            final BiometricPrompt biometricPrompt = new BiometricPrompt(activity, _executor, new BiometricPrompt.AuthenticationCallback() {

                @Override
                public void onAuthenticationError(int errorCode,
                                                  CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);

                    // Maps platform error codes to TouchIDConstants codes: lockout becomes -8,
                    // system and user cancels become -2, and everything else becomes -1. Example:
                    // tapping the Cancel button gives ERROR_NEGATIVE_BUTTON, which reports (false,
                    // -2).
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
                    // Success always reports code 0; the result's crypto object is not read.
                    _parent.OnPrivatePopUpClose(true, 0);


                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    // A finger that did not match leaves the prompt open; its outcome comes later.
                }
            });

            String Value_OnScreen_ApplicationName = Shared.getInstance().GetString(R.string.app_name);

            // With the face-ID flag set, the allowed authenticators stay at the library default;
            // otherwise only strong biometrics are accepted.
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
            biometricPrompt.authenticate(_promptInfo,
                    new BiometricPrompt.CryptoObject(_cipher));



        }catch (Exception ex){

            // Any exception while building or showing the prompt is reported as a failure with
            // code -5000, the same code TouchIDBaseOld uses.
            _parent.OnPrivatePopUpClose(false, -5000);
        }
    }
    /**
     * Loads the key stored under GetKeyName from the Android Key Store and returns a cipher ready
     * to encrypt with it. Any exception is printed and null is returned.
     */
    private Cipher getCipher() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // An Android Key Store instance must be loaded before keys are read; it takes no
            // stream or password.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(GetKeyName(), null);

            Cipher cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher;

        } catch (KeyStoreException
                | CertificateException | UnrecoverableKeyException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    private void generateKey() throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // setUserAuthenticationRequired(true) makes the key usable only after the user
        // authenticates, which is why the cipher is handed to the prompt as a CryptoObject. Both
        // encrypt and decrypt purposes are granted.
        KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(GetKeyName(), KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setUserAuthenticationRequired(true)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build();
        keyGenerator.init(keySpec);

        keyGenerator.generateKey();
    }
    /**
     * Builds the alias from Shared's getPackageName value followed by KEY_NAME.
     */
    private String GetKeyName(){
        String BundleId = Shared.getInstance().getPackageName();
        return BundleId + KEY_NAME;
    }
}
