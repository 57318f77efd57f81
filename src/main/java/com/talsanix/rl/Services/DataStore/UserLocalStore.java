package com.talsanix.rl.Services.DataStore;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talsanix.rl.Utils.Shared;

/**
 * Plain-text store in the app's default SharedPreferences, reached through the main activity
 * context.
 */
public class UserLocalStore {
    private Context _context = null;

    public UserLocalStore() {
        _context = Shared.getInstance().GetMainActivity();
    }

    public void SaveObjectForKey(String strObjectKey, String strObjectValue) {
        SharedPreferences.Editor mEdit = PreferenceManager.getDefaultSharedPreferences(_context).edit();
        // The value must be non-null because it is trimmed. Surrounding whitespace is dropped, so
        // "  a " is saved as "a".
        String strSaveVal = strObjectValue.trim();
        mEdit.putString(strObjectKey, strSaveVal);
        // commit() writes synchronously, unlike apply().
        mEdit.commit();
    }
    public String GetObjectForKey(String strObjectKey) {
        // Returns "" for a key that was never saved.
        return PreferenceManager.getDefaultSharedPreferences(_context).getString(strObjectKey, "");
    }
}
