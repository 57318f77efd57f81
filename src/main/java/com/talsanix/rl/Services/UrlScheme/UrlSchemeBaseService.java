/*
 * Handles the data URI of an incoming launch Intent. A few marker substrings trigger one side
 * action each: reset and exit, the consent popup, debug mode, a serial-service test alert, or a
 * test sound. Each of these returns without storing anything. Any other URI is stored as the
 * pending launch value. If a web callback name is already set in _strCB, the stored value is
 * pushed to the page at once through the logic controller; otherwise it waits until FillData reads
 * it for a web request.
 */
package com.talsanix.rl.Services.UrlScheme;

import android.content.Intent;
import android.net.Uri;

import com.talsanix.rl.R;
import com.talsanix.rl.Services.BaseService;
import com.talsanix.rl.Services.Serial.SerialService;
import com.talsanix.rl.Utils.Json;
import com.talsanix.rl.Utils.Shared;

public class UrlSchemeBaseService extends BaseService {

    /**
     * Launch URI kept between the intent and a web request. An empty string means nothing is
     * pending, and FillData then leaves out the "data" key.
     */
    protected String _urlSchemeLaunch = "";
    protected String _urlSchemeId = "";

    public UrlSchemeBaseService(){
        UpdateSchemeValId();
    }

    public void ExecuteUrlScheme(Intent intent)
    {
        // Cleared first, so a null intent, missing URI or empty string leaves no stale value from
        // an earlier launch.
        SetVal("");
        if(intent == null)
            return;

        Uri uri = intent.getData();
        if(uri == null)
            return;

        String strParams = uri.toString();
        if(Shared.getInstance().IsStringEmpty(strParams))
            return;

        // Marker checks are case-insensitive substring matches anywhere in the URI, tested in this
        // order. The first match wins.
        Boolean isReset = strParams.toLowerCase().contains(UrlSchemeConstants.URL_RESET.toLowerCase());
        if(isReset)
        {
            // Blanks the persisted "baseurla" value before exiting the app. The URI itself is
            // never stored on this path.
            _LogicControler.WriteVal("baseurla", "");
            Shared.getInstance().Exit();
            return;
        }
        Boolean isOneTrust = strParams.toLowerCase().contains(UrlSchemeConstants.URL_ONE_TRUST.toLowerCase());
        if(isOneTrust)
        {
            Shared.getInstance().ShowOneTrustPopUp();
            return;
        }
        Boolean isDebug = strParams.toLowerCase().contains(UrlSchemeConstants.URL_DEBUG.toLowerCase());
        if(isDebug)
        {
            _LogicControler.UpdateDebugMode(true);
            return;
        }
        Boolean isAppsflyerAlert = strParams.toLowerCase().contains(UrlSchemeConstants.URL_APPS_FLAYER_ALERT.toLowerCase());
        if(isAppsflyerAlert)
        {
            // The cast expects the "Serial" service to be a SerialService. If no such service is
            // found, nothing is shown, but the method still returns.
            SerialService serialService = (SerialService)GetCurrentServiceByName("Serial");
            if(serialService != null)
            {
                serialService.ShowAppsFlayerTestAlert(true);
            }
            return;
        }

        Boolean isTestSound = strParams.toLowerCase().contains(UrlSchemeConstants.URL_GEO_SOUND.toLowerCase());
        if(isTestSound)
        {
            _LogicControler.SetTestSound(true);
            return;
        }

        if(strParams.toLowerCase().contains("deeplinks.example") || strParams.toLowerCase().contains("deeplink="))
        {
            strParams = String.format("%s%s://%s", "deep_link_execute", _urlSchemeId, strParams);
            intent.setAction("");
            intent.setData(null);
            intent.setFlags(0);

        }

        _urlSchemeLaunch = strParams;
        // The value is pushed only when a web callback is registered. The JSON sent holds "data"
        // if set, "id", and the callback name.
        if(_strCB.length() > 0)
        {
            Json json = FillData(null);
            json.AddToJson("hybridcbfeaturefunc", _strCB);
            _LogicControler.CallJavaScriptGlobal(json);
            _LogicControler.setDebugeEnabled(Boolean.valueOf(Shared.getInstance().GetString(R.string.app_debug)));
        }

    }
    protected void SetVal(String val) {
        _urlSchemeLaunch = val;
    }
    /**
     * Reuses the given Json or creates a new one. "id" is always added, and "data" only when a
     * launch value is pending.
     */
    protected Json FillData(Json json) {
        if(json == null)
        {
            json = new Json();
        }
        if (_urlSchemeLaunch.length() > 0) {
            json.AddToJson("data", _urlSchemeLaunch);
        }
        json.AddToJson("id", _urlSchemeId);
        return json;
    }
    private void UpdateSchemeValId(){
        /* If the scheme id is "myscheme" or empty, use the package name */
        _urlSchemeId = "appscheme.example";
        if (_urlSchemeId.equals("myscheme") || 0 == _urlSchemeId.length()) {
            _urlSchemeId = Shared.getInstance().GetMainActivity().getPackageName();
        }
    }

    public String GetSchemeId(){
        return _urlSchemeId;
    }

}
