package com.talsanix.rl.Services.DataStore;

/**
 * Facade over two stores: plain default preferences and encrypted SecureStorage. Both need the
 * Shared main activity when constructed. Encrypt and Decrypt pass through to AES.
 */
public class StoreManager {
    private UserLocalStore _userLocalStore = null;
    private SecureStorage _secureStorage = null;

    public StoreManager() {
        _userLocalStore = new UserLocalStore();
        _secureStorage = new SecureStorage();
    }

    public void SetSecureInitAlready() {
        _secureStorage.SetSecureInitAlready();
    }

    public String GetSecureObjectForKey(String strObjectKey) {
        return _secureStorage.GetObjectForKey(strObjectKey);
    }

    public boolean IsSecureInitAlready() {
        // Guards against a missing store, and returns false in that case.
        if (_secureStorage == null)
            return false;
        return _secureStorage.IsSecureInitAlready();
    }

    public String GetObjectForKey(String strObjectKey) {
        return _userLocalStore.GetObjectForKey(strObjectKey);
    }

    public void CopyKeyToSecure(String strObjectKey) {
        // A key that is missing in plain storage reads as "", so "" is what gets copied. The plain
        // copy is not removed.
        String strObjectValue = GetObjectForKey(strObjectKey);
        SaveSecureObjectForKey(strObjectKey, strObjectValue);
    }

    public void SaveObjectForKey(String strObjectKey, String strObjectValue) {
        _userLocalStore.SaveObjectForKey(strObjectKey, strObjectValue);
    }

    public void SaveSecureObjectForKey(String strObjectKey, String strObjectValue) {
        _secureStorage.SaveObjectForKey(strObjectKey, strObjectValue);
    }

    public String Encrypt(String strVal, String strKey) {
        return AES.encrypt(strVal, strKey);
    }

    public String Decrypt(String strVal, String strKey) {
        return AES.decrypt(strVal, strKey);
    }

}
