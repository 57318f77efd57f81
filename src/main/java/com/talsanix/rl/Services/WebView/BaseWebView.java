/*
 * Base WebView for the app's web screens. It configures settings, callbacks, debugging and
 * hardware layering, and sends JSON messages to page JavaScript through the logic controller.
 * Subclasses call Init after construction; it clears cache and history, applies settings, and
 * creates the WebViewCallBacks helper. onActivityResult, SetDepositWidgetKey and ResetUrlCallBacks
 * all delegate to that helper. Outgoing messages carry an action key, the web id string, a
 * callback name, and any pending global parameter pair. MasterWebView overrides Show and
 * sendConsentToWebView.
 */
package com.talsanix.rl.Services.WebView;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talsanix.rl.LogicControler;
import com.talsanix.rl.MainActivity;
import com.talsanix.rl.R;
import com.talsanix.rl.Utils.Json;
import com.talsanix.rl.Utils.Shared;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BaseWebView extends WebView {

    protected LogicControler _LogicControler = null;
    /**
     * Stays -1 until setWebId runs. _strWebId holds its string form, sent as "webid" in every
     * message.
     */
    protected int _webId = -1;
    protected String _strWebId = "";
    /**
     * Page callback name set by WebSecondSetCb. It is used for tap notices and not-supported
     * notices.
     */
    protected String _strChangeUrlCB = "";
    protected String _strWindowElement = "";
    protected boolean _bIsRemoteUrl = false;
    protected CloseWebBut _CloseWebBut = null;
    /**
     * View that holds the close button, recorded by Show and passed to CloseWebBut for Show and
     * Close.
     */
    protected WebView _webViewShow = null ;
    protected Json _json;
    protected MainActivity _mainActivity;
    private WebViewCallBacks _webViewCallBacks = null;
    private BaseWebView _self = this;

    /**
     * Static, so every BaseWebView instance shares this single hand-off queue.
     */
    private static final BlockingQueue<Runnable> _queue = new LinkedBlockingQueue<Runnable>();

    public BaseWebView(MainActivity mainActivity, Json json) {
        super(mainActivity);
        _json = json;
        _mainActivity = mainActivity;
        _LogicControler = LogicControler.getInstance();
    }

    /**
     * Must run before onActivityResult, SetDepositWidgetKey or ResetUrlCallBacks, which
     * dereference _webViewCallBacks; that field is null until InitCallBacks runs.
     */
    protected void Init()
    {
        _CloseWebBut = null;
        Clear();
        InitSettings();
        InitCallBacks();
        // Boolean.valueOf gives true only for the text "true" in any case. Any other resource text
        // gives false.
        boolean show = Boolean.valueOf(Shared.getInstance().GetString(R.string.app_debug));
        setDebugeEnabled(show);
        EnableAcceleration();

    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        _webViewCallBacks.onActivityResult(requestCode, resultCode, intent);
    }

    protected void InitGesture(Json json) {
        // Only when tapKeepAlive is set does each touch notify the page. Returning false lets the
        // WebView still handle the touch normally.
        boolean IsEnable = json.GetBoolVal("tapKeepAlive");
        if (IsEnable) {
            setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    CallJavaScriptGlobal("action", WebConstants.SECOND_WEB_TAP_ACTION, _strChangeUrlCB);
                    return false;
                }
            });
        }
    }

    public void SetDepositWidgetKey(Json json) {
        _webViewCallBacks.SetDepositWidgetKey(json);
    }

    private void InitCallBacks() {
        _webViewCallBacks = new WebViewCallBacks(this);
        _webViewCallBacks.InitCallBacks();
    }

    public void InitCloseBut(Json json) {
        _CloseWebBut = new CloseWebBut();
        _CloseWebBut.InitCloseBut(this, json);
    }

    /**
     * Blanks and destroys the view before detaching the close button from _webViewShow. The button
     * reference is cleared whether or not one existed.
     */
    public void Close() {
        NavigateToBlank();
        setVisibility(View.GONE);
        destroy();
        if (_CloseWebBut != null)
            _CloseWebBut.Close(_webViewShow);

        _CloseWebBut = null;
    }

    public void ShowCloseBut() {
        if (_CloseWebBut != null)
            _CloseWebBut.Show(_webViewShow);

    }

    private void Clear() {
        clearCache(true);
        clearHistory();
    }

    public String GetCurrentUrl()
    {
        return getUrl();
    }

    /**
     * Shared debug mode overrides the argument: when it is on, content debugging is enabled
     * whatever is passed. Any exception from the static setter is dropped.
     */
    public void setDebugeEnabled(Boolean isShowDebgu)
    {
        boolean debugMode = Shared.getInstance().IsDebugMode();
        if(debugMode)
        {
            isShowDebgu = debugMode;
        }
        try
        {
            setWebContentsDebuggingEnabled(isShowDebgu);
        } catch (Exception e)
        {

        }
    }

    private void InitSettings() {

        WebSettings webSetting = getSettings();
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportZoom(false);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowContentAccess(true);

    }

    private void EnableAcceleration()
    {
        try
        {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } catch (Exception e)
        {
        }
    }

    public void AddToContentView()
    {
        _mainActivity.setContentView(this);
    }

    public void Show(int nState, WebView webView)
    {
        _webViewShow = webView;
    }

    public void UpdateSize(Json json) {
    }

    public void WebSecondSetCb(Json json) {
        _strChangeUrlCB = json.GetVal("hybridcbfeaturefunc");
    }

    public void ResetUrlCallBacks()
    {
        _webViewCallBacks.ResetAllUrls();
    }

    protected void UpdateWebSecondNotSuported() {
        CallJavaScriptGlobalinTread("action", WebConstants.WEB_SECOND_NOT_SUPPORTED, _strChangeUrlCB);
    }

    /**
     * The worker thread only enqueues the call. The calling thread blocks in take() and runs the
     * task itself, so the message is sent on the caller's thread once the worker has queued it.
     * Because the queue is static, take() returns whichever instance's task arrives first.
     * Exceptions from waiting or from the call are dropped.
     */
    public void CallJavaScriptGlobalinTread(final String action, final String txt, final String strCb) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                _queue.add(new Runnable() {
                    @Override
                    public void run() {
                        CallJavaScriptGlobal(action, txt, strCb);
                    }
                });
            }
        });
        thread.start();

        try {
            _queue.take().run();
        } catch (Exception e) {
        }
    }

    /**
     * Consumes the shared global parameter pair: it is added to this message, then reset to null
     * so later messages leave it out. Nothing is added if either the key or the value is null.
     */
    public void AddExtraKeys(Json json)
    {

        String key =  Shared.getInstance().GetGlobalParamsKey();
        String val =  Shared.getInstance().GetGlobalParamsVal();
        if ((key != null) && (val != null)) {
            json.AddToJson(key, val);
            Shared.getInstance().SetGlobalParams(null, null);
        }
    }

    /**
     * The message holds action mapped to txt, any pending global pair, "webid" and
     * "hybridcbfeaturefunc", in that insertion order.
     */
    public void CallJavaScriptGlobal(String action, String txt, String strCb) {
        Json json = new Json();
        json.AddToJson(action, txt);
        AddExtraKeys(json);
        json.AddToJson("webid", _strWebId);
        json.AddToJson("hybridcbfeaturefunc", strCb);
        _LogicControler.CallJavaScriptGlobal(json);

    }

    public void NavigateToBlank()
    {
        NavigateUrl(WebConstants.URL_BLANK, false);
    }

    /**
     * When bPost is true, the URL is posted with a null body; otherwise it is loaded normally.
     */
    public void NavigateUrl(String strUrl, Boolean bPost)
    {
        if(bPost)
            postUrl(strUrl, null);
        else
            loadUrl(strUrl);
    }

    public void setWebId(int nWebId)
    {
        _webId = nWebId;
        _strWebId = Shared.getInstance().GetStringFromInt(_webId);
    }

    /**
     * S_SHOW sets alpha to 0.01, so the view is nearly invisible but still laid out. S_FADE makes
     * it fully opaque. Other states leave alpha unchanged.
     */
    protected void UpdateSizeAndAlpha(int nState)
    {
        try {
            switch (nState) {
                case DispayWeb.S_SHOW:
                    setAlpha(.01f);
                    break;
                case DispayWeb.S_FADE:
                    setAlpha(1);
                    break;
            }
        } catch (Exception e) {
        }
    }

    public void OnCloseButPress()
    {

    }

    protected void PutToSuperView()
    {

    }

    protected void RestoreSmallSize()
    {

    }

    protected void SetSmallSize()
    {

    }


    /**
     * Runs a script by loading it as a javascript: URL.
     */
    protected void CallJavaScript(String strCmd)
    {
        loadUrl("javascript:" + strCmd);
    }
    public void sendConsentToWebView(){

    }
    public void FixOrientation() {
    }
}
