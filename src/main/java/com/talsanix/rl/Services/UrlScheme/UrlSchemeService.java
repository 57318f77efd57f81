package com.talsanix.rl.Services.UrlScheme;

public class UrlSchemeService extends UrlSchemeBaseService {

    public UrlSchemeService() {
        _bEnable = true;
        SetValidFunctions(UrlSchemeConstants.URL_SCHEME_INTERFACE_FUNCTIONS);
    }

    // used from Web view.
    public void SetCb() {
        // Once this is non-empty, later launches push their value straight to the page.
        _strCB = _json.GetVal("hybridcbfeaturefunc");
        OnCallBack(0);
    }

    // Used from Web
    public void GetUrlScheme() {
        _json = FillData(_json);
        OnCallBack(0);
    }

    // Used from Web (front)
    public void Clear() {
        // Clears only the launch value; the registered callback stays.
        SetVal("");
        OnCallBack(0);
    }

}
