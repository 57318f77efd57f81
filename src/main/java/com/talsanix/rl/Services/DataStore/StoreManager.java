package com.talsanix.rl.Services.DataStore;

/**
 * Combines plain preferences with encrypted storage and AES helpers.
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
        String strObjectValue = _secureStorage.GetObjectForKey(strObjectKey);
        return strObjectValue;
    }

    /**
     * Null-checked here only, reporting false rather than throwing.
     */
    public boolean IsSecureInitAlready() {
        if (_secureStorage == null)
            return false;
        boolean isSecureInitAlready = _secureStorage.IsSecureInitAlready();
        return isSecureInitAlready;
    }

    public String GetObjectForKey(String strObjectKey) {
        String strObjectValue = _userLocalStore.GetObjectForKey(strObjectKey);
        return strObjectValue;
    }

    /**
     * Copies a plain value into secure storage without removing the plain copy; a missing key
     * copies "".
     */
    public void CopyKeyToSecure(String strObjectKey) {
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
        String res= AES.encrypt(strVal, strKey);
        return res;
    }

    public String Decrypt(String strVal, String strKey) {
       String res=AES.decrypt(strVal,strKey);
        return res;
    }

}
