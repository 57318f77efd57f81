/*
 * A base service that passes web-view operations to the WebViewManager in _webViewManager and runs
 * JavaScript in the master view. Every method except UpdateDebugMode calls the manager without a
 * null check, so it must be assigned first. The show flags and the hybrid global callback are
 * fields that subclasses or callers set; IsWebVisible and IsReady only report them. UpdateUrl
 * saves a new base URL and then exits the app.
 */
package com.talsanix.rl.Services.WebView;

import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import com.talsanix.rl.Services.BaseService;
import com.talsanix.rl.Utils.Json;
import com.talsanix.rl.Utils.Shared;

public class WebViewBaseService extends BaseService
{
    protected WebViewManager _webViewManager    = null;
    protected String         _strHybridGloblCB  = "";

    protected boolean _bShow   = false;

    protected boolean _bShowEv = false;
    protected boolean _bWebShowDone = false;

    protected void AddDisplayTimeFbEv()
    {
        // The flag flips before sending, so the DisplayTime event goes out at most once per
        // instance.
        if(_bShowEv) return;
        _bShowEv = true;
        String time = Shared.getInstance().CalcTimeSecStr(_StartTime);
        Json json = new Json();
        json.AddToJson("evName", "DisplayTime");
        json.AddToJson("fb_time", time);
        _LogicControler.AddFBEvents(json);
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        _webViewManager.onActivityResult(requestCode, resultCode, data);
    }

    protected int GetWebId()
    {
        return _json.GetIntVal("webid");
    }

    protected int GetWebType()
    {
        return _json.GetIntVal("type");
    }

    public void CloseApp()
    {
        Shared.getInstance().Exit();
    }

    public void ReloadApp()
    {
        // Reloading re-initializes the master web view through the manager instead of exiting.
        _webViewManager.InitMasterWebView(null,false);
    }

    private String getUrlFromJson( Json json )
    {
        // An incoming url equal to URL_DEFAULT is swapped for the manager's URL; any other value,
        // including an empty one, passes through unchanged.
        String url = json.GetVal("url");
        String urlToUse = _webViewManager.GetUrl();
        // if send default url - load the default var
        if(Shared.getInstance().IsStrEquals(WebConstants.URL_DEFAULT, url))
            url = urlToUse;
        return url;
    }

    public void UpdateUrl(Json json)
    {
        String url = getUrlFromJson(json);
        if(url.length() > 0) // if include url save changes and restart app
        {
            // The URL is written before CloseApp runs Shared's Exit. An empty url skips both
            // steps.
            _LogicControler.WriteVal(WebConstants.BASE_KEY_URL, url);
            CloseApp();
        }
    }

    public void UpdateDebugMode(boolean bDebug) {
            if(_webViewManager != null)
            _webViewManager.UpdateDebugMode(bDebug);
    }
    public void setDebugeEnabled(Boolean enabled){
        _webViewManager.setDebugeEnabled(enabled);
    }

    public String GetCurrentUrl()
    {
        return _webViewManager.GetCurrentUrl();
    }

    public String GetUrl()
    {
        return _webViewManager.GetUrl();
    }

    public void SetHybridGlobalCB(String cb)
    {
        _strHybridGloblCB = cb;
    }

    public void CloseWebById(int id)
    {
        _webViewManager.Close(id);
    }

    public BaseWebView GetWebView(int baseId, int secondId, Json json)
    {
        return _webViewManager.GetWebView(baseId, secondId, json);
    }

    public BaseWebView GetSplashWebView()
    {
        return _webViewManager.GetSplashWebView();
    }

    public void FixOrientation()
    {
        _webViewManager.FixOrientation();
    }

    public void CallJavaScriptGlobal(Json json)
    {
        // After the json is prepared, its cb entry is set to the hybrid global callback, and the
        // script always goes to the master web view.
        json = GetInitJsonCb(json);
        json.AddToJson("cb", _strHybridGloblCB);
        CallJavaScript(json, WebConstants.WEB_MASTER);
    }

    public void CallJavaScript(Json json, int nWeb)
    {
        // The script text is built from the json for the target web and then handed to the manager
        // to run.
        String strJavaScript = json.GetCallBackFuncAndDelete(nWeb);
        Log.d("CallJavaScript", "******");
        Log.d("CallJavaScript", strJavaScript);
        Log.d("CallJavaScript", "******");
        _webViewManager.CallJavaScript(strJavaScript);
    }

    public WebView GetMasterWebView()
    {
        return _webViewManager.GetMasterWebView();
    }

    public Boolean IsWebVisible()
    {
        return _bShow;
    }

    public boolean IsReady()
    {
       return _bWebShowDone;
    }
}
