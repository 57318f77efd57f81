/*
 * Holds the shared state of the Touch ID service: a TouchID checker and prompt wrapper, a
 * StoreManager and a per-device encryption key. The constructor builds the key from the device ID
 * plus a stored random number, clears the saved token if it no longer decrypts, and then
 * configures the prompt delegate. Tokens are saved encrypted under TOKEN_KEY. Reads and writes go
 * to secure storage whenever StoreManager reports it is set up. OnPopUpClose turns a prompt
 * outcome into the reply for the pending Open request.
 */
package com.talsanix.rl.Services.TouchID;

import com.talsanix.rl.Services.BaseService;
import com.talsanix.rl.Services.DataStore.StoreManager;
import com.talsanix.rl.Services.General.GeneralService;
import com.talsanix.rl.Utils.Json;
import com.talsanix.rl.Utils.Shared;

import java.security.SecureRandom;

public class TouchIDBaseService extends BaseService {

    protected TouchID _TouchID = null;
    protected StoreManager _StoreManager = null;
    protected GeneralService _GeneralService = null;
    /**
     * Holds the device ID followed by the stored random number; it is set once in InitLocalParams
     * and used for every Encrypt and Decrypt of the token.
     */
    protected String _strEncriptKey = "";

    /**
     * The Open request waiting for a prompt outcome; OnPopUpClose builds its reply on it and then
     * clears it.
     */
    protected Json _jsonOpenCB = null;


    public TouchIDBaseService(){
        super();
        _TouchID = new TouchID(this);
        _StoreManager = new StoreManager();
        _GeneralService = new GeneralService();

        // Order matters: the key must exist before CheckResetAll decrypts with it, and InitConfig
        // uses the _TouchID created above.
        InitLocalParams();
        InitConfig();
        CopyStoreKeysOnce();
    }
    
    private void CopyStoreKeysOnce(){
        _StoreManager.IsSecureInitAlready();
    }

    public void InitConfig(){
        _TouchID.InitConfig(this);

    }

    private void InitLocalParams(){
        String deviceID = _GeneralService.GetDeviceID();
        String randNum = GetRandomNum();
        // Example: device ID "abc" and random number "4821" give the key "abc4821".
        _strEncriptKey = String.format("%s%s",deviceID,randNum);

        CheckResetAll();
    }

    protected String GetKeyToken(){
       return  GetObjectForKey(TouchIDConstants.TOKEN_KEY);
    }

    private void CheckResetAll() {
        String keyToken = GetKeyToken();
        String sToken = _StoreManager.Decrypt(keyToken, _strEncriptKey);
        // If decrypting gives null or an empty string, the stored token is overwritten with an
        // empty string.
        if (Shared.getInstance().IsStrNullOrEmpty(sToken)) ClearAllKeys();
    }

    protected void ClearAllKeys(){
        SaveObjectForKey(TouchIDConstants.TOKEN_KEY, "");

    }

    public void SaveToken(String sToken){
        String encriptedToken = _StoreManager.Encrypt(sToken, _strEncriptKey);
        SaveObjectForKey(TouchIDConstants.TOKEN_KEY, encriptedToken);


    }

    public void OnPopUpClose(boolean bSuccess, int nErrCode) {
        String sucess =  bSuccess ? "true" : "false";
        String reason = Shared.getInstance().GetStrFromInt(nErrCode);
        // Starts the reply from the saved Open request and adds success as "true"/"false" and the
        // error code as text, for example false with -2 for a cancel.
        _json = GetInitJsonCb(_jsonOpenCB);
        AddToJsonCb(TouchIDConstants.KEY_SUCCESS,sucess);
        AddToJsonCb(TouchIDConstants.KEY_REASON,reason);
        OnCallBack(0);
        _jsonOpenCB = null;
    }

    private String GetRandomNum(){
        String randNum =GetObjectForKey(TouchIDConstants.RAND_NUM);

        if( Shared.getInstance().IsStrNullOrEmpty(randNum) )
        {
            SecureRandom rand = new SecureRandom();
            // nextInt(100000) gives 0 to 99999, so the number lies in 1 to 100000. It is saved the
            // first time and reused on later starts, which keeps the encryption key stable.
            int nNum = rand.nextInt(100000) + 1;
            randNum = Shared.getInstance().GetStrFromInt(nNum);
            SaveObjectForKey(TouchIDConstants.RAND_NUM,randNum);
        }
        return randNum;
    }

    private void SaveObjectForKey(String sKey, String sValue){
        // Writes go to secure storage once StoreManager reports it is set up; GetObjectForKey
        // applies the same test, so both read the same store.
        if (_StoreManager.IsSecureInitAlready())
        {
            _StoreManager.SaveSecureObjectForKey(sKey, sValue);
        }
        else
        {
            _StoreManager.SaveObjectForKey(sKey, sValue);
        }
    }

    public String GetObjectForKey(String sKey)
    {
        String retVal = "";
        if (_StoreManager.IsSecureInitAlready())
        {

            retVal = _StoreManager.GetSecureObjectForKey(sKey);
        }
        else
        {
            retVal = _StoreManager.GetObjectForKey(sKey);
        }
        return retVal;
    }

}
