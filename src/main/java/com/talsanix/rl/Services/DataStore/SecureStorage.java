/*
 * Key-value storage encrypted with AndroidX EncryptedSharedPreferences, stored in the
 * "secure_prefs" file. The Shared main activity must already be set when this is constructed. If
 * setup fails, the preferences stay null and every method does nothing or returns a default.
 */
package com.talsanix.rl.Services.DataStore;

import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.talsanix.rl.MainActivity;
import com.talsanix.rl.Utils.Shared;

public class SecureStorage {
    private static final String FILE_NAME = "secure_prefs";
    private static final String PASSWORD_KEY = "user_password";

    /**
     * Key of the flag that records whether secure storage has been initialised.
     */
    private static final String INIT_ONCE = "sdf7sdsfspksksd";
    private SharedPreferences sharedPreferences;

    public SecureStorage() {
        try {
            MainActivity mainActivity = Shared.getInstance().GetMainActivity();
            // The MasterKey is an AES-256-GCM key held in the Android keystore.
            MasterKey masterKey = new MasterKey.Builder(mainActivity)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();

            // Key names use AES-256-SIV, which is deterministic, so lookups by name still work.
            // Values use AES-256-GCM.
            sharedPreferences = EncryptedSharedPreferences.create(mainActivity, FILE_NAME, masterKey, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Exception e) {
            // On failure, sharedPreferences stays null instead of the exception being rethrown.
            e.printStackTrace();
        }
    }

    public void SetSecureInitAlready() {
        SaveObjectForKey(INIT_ONCE, "true");
    }

    public boolean IsSecureInitAlready() {
        String strInit = GetObjectForKey(INIT_ONCE);
        if (strInit == null)
            return false;
        // Only the exact stored string "true" counts as initialised.
        return strInit.equals("true");
    }

    public void SaveObjectForKey(String key, String objectValue) {
        if (sharedPreferences != null) {
            // apply() saves in memory at once and writes to disk in the background.
            sharedPreferences.edit().putString(key, objectValue).apply();
        }
    }

    public String GetObjectForKey(String key) {
        // Returns "" if storage could not be created, but null if the key is missing.
        String strObject = "";
        if (sharedPreferences != null) {
            strObject = sharedPreferences.getString(key, null);
        }
        return strObject;
    }

    public void savePassword(String password) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(PASSWORD_KEY, password).apply();
        }
    }

    public String getPassword() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString(PASSWORD_KEY, null);
        }
        return null;
    }

    public void clearPassword() {
        if (sharedPreferences != null) {
            sharedPreferences.edit().remove(PASSWORD_KEY).apply();
        }
    }
}
