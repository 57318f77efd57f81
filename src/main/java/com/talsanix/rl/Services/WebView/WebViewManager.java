/*
 * Owns the app's web views and keys each one by its decimal-string id. The master web view, stored
 * under MASTER_ID, is created during construction. Second and splash web views are created lazily
 * the first time GetWebView is asked for a valid id. GetWebView checks the id against the range
 * allowed for the requested type, then returns the stored view or creates a new one. Close removes
 * any view other than the master and reattaches the master. InitMasterWebView arms the connection
 * timer and then either navigates or, when offline, switches the timer to an immediate
 * no-connection alert; most other calls are forwarded to the master.
 */
package com.talsanix.rl.Services.WebView;

import android.content.Intent;

import com.talsanix.rl.LogicControler;
import com.talsanix.rl.MainActivity;
import com.talsanix.rl.R;
import com.talsanix.rl.Utils.Json;
import com.talsanix.rl.Utils.Shared;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WebViewManager {
    private LogicControler _logicControler = null;
    private MainActivity _mainActivity = null;
    /**
     * Keys are Integer.toString of the web id, so id 5 is stored as "5"; loops turn keys back into
     * ids with Integer.parseInt.
     */
    private Map<String, BaseWebView> _arrWebViews = null;
    private WebViewService _webViewService;
    private MasterWebView _masterWebView = null;
    private WebViewConnection _webViewConnection = null;

    public WebViewManager(WebViewService webViewService, Json json) {
        this._webViewService = webViewService;
        Init(json);
    }

    private void Init(Json json) {
        _logicControler = LogicControler.getInstance();
        _mainActivity = _logicControler.GetMainActivity();
        _webViewConnection = new WebViewConnection(_webViewService);

        _arrWebViews = new HashMap<String, BaseWebView>();
        // The master view is built and navigation starts as part of construction.
        InitMasterWebView(json, true);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        _masterWebView.onActivityResult(requestCode, resultCode, data);
    }

    public void UpdateDebugMode(boolean bDebugeMode) {

        // The master gets the flag here; the loop below reaches only views that resolve as second
        // or splash.
        setDebugeEnabled(bDebugeMode);
        // set all web views
        Set<String> set = _arrWebViews.keySet();
        for (String key : set) {
            int nIntId = Integer.parseInt(key);

            BaseWebView webView = GetWebViewById(nIntId);
            // Keys that resolve as neither second nor splash give null and are skipped.
            if (webView != null) {
                webView.setDebugeEnabled(bDebugeMode);
            }
        }
    }

    public void Reload() {
        _masterWebView.Reload();
    }

    public void setDebugeEnabled(Boolean bDebugeMode) {
        _masterWebView.setDebugeEnabled(bDebugeMode);
    }

    public void SetDepositWidgetKey(Json json) {
        _masterWebView.SetDepositWidgetKey(json);
    }

    public void WebShow() {
        _webViewConnection.WebShow();
    }

    public String GetCurrentUrl() {
        // Falls back to the app_url resource when the master has no current URL.
        String strUrl = _masterWebView.GetCurrentUrl();

        if (strUrl != null)
            return strUrl;

        return Shared.getInstance().GetString(R.string.app_url);
    }

    public String GetUrl() {
        return _masterWebView.GetUrl();
    }

    public void InitMasterWebView(Json json, boolean bCreate) {
        // The delayed connection alert is armed before anything else; WebShow cancels it once the
        // page is shown.
        _webViewConnection.InitConnectionTimer(true);

        if (bCreate == true) {
            int nIntId = WebConstants.MASTER_ID;

            try {
                // create Main web view of the app....
                _masterWebView = new MasterWebView(_mainActivity, json);
            } catch (Exception e) {
                // If the master cannot be constructed, the app exits.
                Shared.getInstance().Exit();
            }

            // Registered under MASTER_ID so that PutMasterToSuperView and FixOrientation can find
            // it.
            AddToArray(_masterWebView, nIntId);
        }

        boolean bConnection = _webViewConnection.CheckConnection();
        // When offline, no navigation happens; the timer is rearmed with false so the
        // no-connection alert fires immediately.
        if (bConnection) {
            Navigate();

        } else
            _webViewConnection.InitConnectionTimer(false);


    }

    private void Navigate() {
        // The service's start time is initialised just before the master navigates.
        _webViewService.InitStartTime();
        _masterWebView.Navigate();
    }

    // Show the MasterWebView....
    public void ShowWeb(int nIntId) {
        // The master is attached to the content view before it is shown with the given id.
        _masterWebView.AddToContentView();

        _masterWebView.Show(nIntId, null);
    }

    // Test a second web view....
    private void TestSecond() {
        int nIntId = 1;

        BaseWebView w2 = GetWebView(WebConstants.WEB_SECOND, nIntId, null);
        String strUrl = "";
        w2.NavigateUrl(strUrl, false);

        w2.Show(DispayWeb.S_SHOW, _masterWebView);
    }

    public BaseWebView GetWebViewById(int nIntId) {
        // The second-view range is tried first and then the splash id; an id valid for neither
        // type gives null.
        BaseWebView baseWebView = GetWebView(WebConstants.WEB_SECOND, nIntId, null);            // second web view
        if (baseWebView == null)
            baseWebView = GetWebView(WebConstants.WEB_SPLASH, nIntId, null);    // otherwise the splash animation view

        return baseWebView;
    }

    public BaseWebView GetSplashWebView() {
        return GetWebView(WebConstants.WEB_SPLASH, WebConstants.SPLASH_SCREEN_ID, null);    // splash animation view
    }

    /**
     * Returns null when the id is outside nType's range. Otherwise it returns whatever view is
     * already stored under that id, whatever its type, or creates one. The json is used only on
     * creation; for example, the first call to GetWebView(WEB_SECOND, 5, json) stores a new
     * SecondWebView under "5", and a later call returns that same view and ignores its json.
     */
    public BaseWebView GetWebView(int nType, int nIntId, Json json) {
        boolean bValid = IsValid(nIntId, nType);

        if (bValid == false)
            return null;

        BaseWebView baseWebView = GetFromArray(nIntId);

        if (baseWebView == null)
            baseWebView = CreateNewWebView(nType, nIntId, json);

        return baseWebView;
    }


    // webView close all...
    private void CloseAll() {
        Set<String> set = _arrWebViews.keySet();
        for (String key : set) {
            Close(Integer.parseInt(key));
        }
    }

    /**
     * webView close..
     */
    public void Close(int nIntId) {
        boolean bIsValid = IsValid(nIntId, WebConstants.WEB_MASTER);
        // The master id is never removed or closed.
        if (bIsValid == true) {
            // the master web view is not closed here
            return ;
        }

        BaseWebView webView = GetWebViewById(nIntId);
        if (webView != null) {
            RemoveFromArray(nIntId);
            webView.Close();
        }

        // The master is reattached after every non-master close, even when no view was stored
        // under the id.
        PutMasterToSuperView();
    }

    /**
     * Put the master web view back into its super view
     */
    private void PutMasterToSuperView() {
        BaseWebView baseWebView = GetFromArray(WebConstants.MASTER_ID);
        if (baseWebView != null) {
            baseWebView.AddToContentView();
            baseWebView.PutToSuperView();
        }
    }


    // Add to internal web view array...
    private void AddToArray(BaseWebView baseWebView, int nId) {
        baseWebView.setWebId(nId);

        // Putting under an existing id replaces the earlier entry.
        String strId = Integer.toString(nId);
        if (baseWebView != null) {
            _arrWebViews.put(strId, baseWebView);
        }
    }

    // Remove from internal web view array...
    private void RemoveFromArray(int nIntId) {
        String strId = GetStrId(nIntId);
        _arrWebViews.remove(strId);
    }

    private String GetStrId(int nIntId) {
        return Integer.toString(nIntId);
    }

    // create new web view
    private BaseWebView CreateNewWebView(int nType, int nIntId, Json json) {
        BaseWebView baseWebView = null;
        // An unknown type yields null and nothing is stored.
        switch (nType) {
            case WebConstants.WEB_SECOND:    // second h5 view
                baseWebView = new SecondWebView(_mainActivity, json);
                break;
            case WebConstants.WEB_SPLASH:    //  splash animation
                baseWebView = new SplashAnimWebView(_mainActivity, json);
                break;
            default:
                // unknown type: no web view
                break;
        }

        if (baseWebView != null)
            AddToArray(baseWebView, nIntId);

        return baseWebView;
    }

    private boolean IsValid(int nIntId, int nType) {
        boolean bValid = false;

        // An unknown type leaves bValid false, so GetWebView returns null.
        switch (nType) {
            case WebConstants.WEB_MASTER:
                bValid = IsMasterValid(nIntId);
                break;

            case WebConstants.WEB_SECOND:    // second h5 view
                bValid = IsSecondValid(nIntId);
                break;

            case WebConstants.WEB_SPLASH:    //  splash animation
                bValid = IsSplashValid(nIntId);
                break;

        }

        return bValid;
    }

    private boolean IsMasterValid(int nIntId) {
        return (nIntId == WebConstants.MASTER_ID);
    }

    private boolean IsSecondValid(int nIntId) {
        // Second views accept ids 1 through 1100 inclusive, so 0 and 1101 are both rejected.
        return ((nIntId > 0) && (nIntId <= 1100));
    }

    // Splash is valid only with the id of 2000
    private boolean IsSplashValid(int nIntId) {
        return (WebConstants.SPLASH_SCREEN_ID == nIntId);
    }

    private BaseWebView GetFromArray(int nIntId) {
        String strId = Integer.toString(nIntId);
        return _arrWebViews.get(strId);
    }

    public void CallJavaScript(String strJavaScript) {
        _masterWebView.CallJavaScript(strJavaScript);
    }

    public MasterWebView GetMasterWebView() {
        return _masterWebView;
    }

    public void FixOrientation() {
        // web id 0
        BaseWebView baseWebView = GetWebView(WebConstants.WEB_MASTER, WebConstants.MASTER_ID, null);
        // Null is ignored by FixWebOrientation.
        FixWebOrientation(baseWebView);

        // other web views
        Set<String> set = _arrWebViews.keySet();
        for (String key : set) {
            int nWebId = Integer.parseInt(key);

            // The loop looks up each stored id as second or splash; keys that resolve as neither
            // give null and are skipped.
            BaseWebView webView = GetWebViewById(nWebId);
            FixWebOrientation(webView);
        }
    }

    public void FixWebOrientation(BaseWebView baseWebView) {
        if (baseWebView != null) {
            baseWebView.FixOrientation();
        }
    }

}
