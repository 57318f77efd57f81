/*
 * Implements the Touch ID calls listed in TOUCH_ID_INTERFACE_FUNCTIONS, reading arguments from the
 * request JSON and answering through OnCallBack. Most calls answer at once. Open instead keeps the
 * request, shows the prompt, and leaves the answer to OnPopUpClose once the prompt closes.
 */
package com.talsanix.rl.Services.TouchID;

import com.talsanix.rl.Utils.Shared;

public class TouchIDService extends TouchIDBaseService {
	public TouchIDService(){
        super();
        _bEnable = true;
        SetValidFunctions(TouchIDConstants.TOUCH_ID_INTERFACE_FUNCTIONS);
    }

    public void IsOpenSettings() {
        OnCallBack(0);
    }

    public void IsTouchIdSuported(){
        AddToJsonCb(TouchIDConstants.KEY_TOUCH_ENABLE,_TouchID.IsEnableStr());
        OnCallBack(0);
    }

    public void ClearAll()
    {
        ClearAllKeys();
        OnCallBack(0);
    }

    public void SetSupportedFaceId(){
        // The flag chooses weak or strong checks in IsEnable and sets the prompt's allowed
        // authenticators on the next Open.
        boolean bSupported =_json.GetBoolVal("displayAlsoFaceId");
        _TouchID.SetSupportedFaceId(bSupported);

        OnCallBack(0);
    }

    public void Open(){

        // There is no OnCallBack here; the request is kept so that OnPopUpClose can reply to it
        // after the prompt closes.
        _jsonOpenCB = GetInitJsonCb(_json);
        String rand = _json.GetVal("data");
        _TouchID.Open(rand);
        String keybord = _json.GetVal("keybord");
        _LogicControler.HideKeyBord(keybord);
    }

    public void SetToken()
    {
        String token = _json.GetVal("data");
        // The token is stored encrypted with the per-device key, replacing any earlier one.
        SaveToken(token);
        OnCallBack(0);
    }

    public void GetToken()
    {
        String isenable = _TouchID.IsEnableStr();
        String token = GetKeyToken();
        // Replies with the decrypted token together with the current biometric availability.
        String sToken = _StoreManager.Decrypt(token, _strEncriptKey);
        AddToJsonCb(TouchIDConstants.KEY_TOUCH_ENABLE,isenable);
        AddToJsonCb(TouchIDConstants.KEY_TOKEN,sToken);
        OnCallBack(0);
    }

    public void GetParamsForToken()
    {
        // Replies with the device ID and package name, the same values that make up the encryption
        // key and key alias.
        String bundleId = Shared.getInstance().getPackageName();
        AddToJsonCb(TouchIDConstants.KEY_DEVICE_ID,_GeneralService.GetDeviceID());
        AddToJsonCb(TouchIDConstants.KEY_BUNDLE_ID,bundleId);
        OnCallBack(0);
    }
}
