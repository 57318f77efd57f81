/*
 * Handles web-page calls for the web views; only the function names registered through
 * SetValidFunctions are accepted. Each handler reads its arguments from the inherited _json and,
 * in every handler except CloseTimerConnectionAlert, reports through OnCallBack(0). Construction
 * enables the service and creates the manager, which builds the master web view and starts its
 * connection timer. WebShow cancels the connection alert; the first time only, it also shows the
 * master web, closes the splash and opens the service named "OneTrust". The WebSecond handlers and
 * Accomplished find their target view through GetWebId and GetWebType and do nothing to it when no
 * view resolves.
 */
package com.talsanix.rl.Services.WebView;

import com.talsanix.rl.Services.OneTrust.OneTrustService;
import com.talsanix.rl.Utils.Shared;

public class WebViewService extends WebViewBaseService {

    /**************************************************************************/
    /**
     * Constructor
     */
    public WebViewService() {
        super();
        Init();
    }

    /**
     * Enables the service, creates the web view manager and registers the valid functions
     */
    private void Init() {
        // The service is enabled before the manager is built, and the manager is given this
        // instance.
        _bEnable = true;
        _webViewManager = new WebViewManager(this, _json);

        // Restricts the page's calls to the names in the interface list.
        SetValidFunctions(WebConstants.WEBVIEW_INTERFACE_FUNCTIONS);
    }

    /**************************************************************************/
    /*
     * Returns the dp to px factor in "dp2px"
     */
    public void GetDpToPx() {
        // The density factor is sent as a string under "dp2px".
        AddToJsonCb("dp2px", String.valueOf(Shared.getInstance().dpToPxFloat()));
        OnCallBack(0);
    }

    /**************************************************************************/
    public void IsHtmlNativeGames() {
        OnCallBack(0);
    }

    /**************************************************************************/
    /*
     * Passes the deposit widget key to the web view manager
     */
    public void DepositWidgetSupported() {
        this._webViewManager.SetDepositWidgetKey(_json);
        OnCallBack(0);
    }

    /**************************************************************************/
    public void CloseTimerConnectionAlert() {
        // Cancels the timer and closes the alert without sending a callback.
        this._webViewManager.WebShow();
    }

    /**************************************************************************/
    /*
     * Shows the web
     */
    public void WebShow() {
        // Set on every call, whereas _bShow below guards the one-time steps.
        _bWebShowDone = true;

        _webViewManager.WebShow();

        // On later calls only the alert cancel, the display-time event and the callback run.
        if (_bShow == false) {
            // 1) Show the web with the given splash:
            int nIntId = _json.GetIntVal("splash");
            _webViewManager.ShowWeb(nIntId);

            // 2) Remove the current splash:
            _LogicControler.CloseSplash();

            // init oneTrust....
            OneTrustService oneTrustService = (OneTrustService) _LogicControler.GetCurrentServiceByName("OneTrust");
            // The service found under that name is cast and opened once, on the first show.
            oneTrustService.OpenOneTrust();
        }

        _bShow = true;

        AddDisplayTimeFbEv();                                                            // add display Time to FB...

        OnCallBack(0);
    }

    public void WebDepositWidgetNavigate() {
        OnCallBack(0);
    }

    /**************************************************************************/
    /*
     * Navigates the web view of the given id to the decoded "url"
     */
    public void WebSecondNavigate() {
        String strUrl = _json.GetVal("url");
        int nId = GetWebId();

        // A view may be created here on the first call, using _json for its construction.
        BaseWebView baseWebView = GetWebView(GetWebType(), nId, _json);
        // The URL is decoded before it is passed to the view.
        String decodedUrl = Shared.getInstance().DecodeUri(strUrl);
        if (baseWebView != null) {
            baseWebView.NavigateUrl(decodedUrl, false);
        }

        OnCallBack(0);
    }

    public void WebSecondShow() {
        int nId = GetWebId();

        BaseWebView baseWebView = GetWebView(GetWebType(), nId, _json);
        if (baseWebView != null) {
            MasterWebView masterWebView = this._webViewManager.GetMasterWebView();
            // The view is shown against the master web view.
            baseWebView.Show(DispayWeb.S_SHOW, masterWebView);
        }
        OnCallBack(0);
    }

    public void WebSecondUpdateSize() {
        int nId = GetWebId();

        BaseWebView baseWebView = GetWebView(GetWebType(), nId, _json);
        if (baseWebView != null) {
            baseWebView.UpdateSize(_json);
        }
        OnCallBack(0);
    }

    public void WebSecondHide() {
        OnCallBack(0);
    }

    public void WebSecondClose() {
        int nIntId = GetWebId();
        CloseWebById(nIntId);
        OnCallBack(0);
    }

    public void WebSecondSetCb() {
        int nId = GetWebId();

        BaseWebView baseWebView = GetWebView(GetWebType(), nId, _json);
        if (baseWebView != null) {
            baseWebView.WebSecondSetCb(_json);
        }
        OnCallBack(0);
    }

    // accomplished:  will remove the url call backs associated with the webview....
    public void Accomplished() {
        int nId = GetWebId();

        // Clears the view's URL callbacks when the id and type resolve to a view.
        BaseWebView baseWebView = GetWebView(GetWebType(), nId, _json);
        if (baseWebView != null) {
            baseWebView.ResetUrlCallBacks();
        }
        OnCallBack(0);
    }


}
