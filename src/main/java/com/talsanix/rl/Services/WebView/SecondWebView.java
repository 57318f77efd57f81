/*
 * Shows a secondary web view inside a host WebView, placed below a header and above a configurable
 * bottom margin. The constructor marks the second view open in the Shared singleton and runs Init,
 * which reads the remote-URL settings and installs a client that reports each navigation to the
 * page callback. Show with S_SHOW and UpdateSize both recompute the top offset from the stored
 * header height and the bottom shift, then FixScreenSize applies absolute layout params. Close
 * detaches the view, clears the open flag and destroys any temporary web view held by Shared.
 */
package com.talsanix.rl.Services.WebView;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;

import com.talsanix.rl.MainActivity;
import com.talsanix.rl.Utils.Json;
import com.talsanix.rl.Utils.Shared;

public class SecondWebView extends BaseWebView
{
    /**
     * Top offset taken from the header height; FixScreenSize uses it as the y position and also
     * subtracts it from the height.
     */
    private int _nY = 0;
    /**
     * When this is zero or negative, FixScreenSize ignores the orientation and navigation-bar
     * extras below.
     */
    protected int _nBottom = 0;
    protected int _nBottomLandscape = 0;
    protected int _nBottomPortrate = 0;
    protected int _nNavigationPortrate = 0;

    public SecondWebView(MainActivity mainActivity, Json webInfo)
    {
        super(mainActivity, webInfo);
        // The open flag is set before Init and cleared only in Close.
        Shared.getInstance().SetSecondWebViewOpen(true);
        Init(webInfo);
    }

    private void test() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density * DisplayMetrics.DENSITY_DEFAULT;
        int n = (int) density;
        String strDpi = String.format("%d", n);
        Json json = new Json();
        json.AddToJson("txt", strDpi);
        json.AddToJson("funcOk", "OK");
    }

    protected void Init(Json webInfo)
    {
        _nY = 0;
        super.Init();
        UpdateIsRemoteUrl(webInfo);
        InitVebView();
        InitGesture(webInfo);
        InitCloseBut(webInfo);
    }

    private void UpdateIsRemoteUrl(Json webInfo)
    {
        // Both values are read by AddWindowElements each time a page starts and finishes.
        _strWindowElement = webInfo.GetVal("windowelement");
        _bIsRemoteUrl = webInfo.GetBoolVal("remoteurl");
    }

    public void Close()
    {
        super.Close();
        Shared.getInstance().SetSecondWebViewOpen(false);
        // The host is used for removal before its reference is dropped; ScrollUp checks for null,
        // so later layout calls skip the host.
        _webViewShow.removeView(this);
        _webViewShow = null;
        // This is the pop-up that the deposit-widget path in WebViewCallBacks saved; clearing it
        // makes IsDepositWidgetWebView stop treating every URL as a widget URL.
        WebView tempWeb = Shared.getInstance().GetTempWebView();
        if(tempWeb != null){
            tempWeb.removeAllViews();
            tempWeb.destroy();
            Shared.getInstance().SaveTempWebView(null);
        }
    }

    public void OnCloseButPress()
    {
        // Only reports the click to the page callback; closing is left to the page.
        CallJavaScriptGlobal("action", WebConstants.SECOND_WEB_CLOSE_BUT_CLICKED, _strChangeUrlCB);
    }

    // Init web view
    private void InitVebView()
    {
        this.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                // Each navigation URL goes to the page callback when one is set; returning false
                // still lets this WebView load the URL.
                if(_strChangeUrlCB.length() > 0)
                    CallJavaScriptGlobal("action", url, _strChangeUrlCB);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                AddWindowElements();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap facIcon)
            {
                // The flag is set at page start and set again at page finish, because the loaded
                // document has its own window object.
                AddWindowElements();
                super.onPageStarted(view, url, facIcon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });
    }

    private void AddWindowElements()
    {
       // Applies only to remote URLs with a non-empty element name; a name such as menu runs
       // window['menu'] = true.
       if(_bIsRemoteUrl && _strWindowElement.length() > 0)
            CallJavaScript(String.format("window['%s'] = true", _strWindowElement));
    }

    public void NavigateUrl(String url, Boolean bPost)
    {
        super.NavigateUrl(url, bPost);
    }

    private int GetYShift()
    {
        // Always reads the stored config, so UpdateSize takes its top offset from here and not
        // from its argument.
        return _json.GetIntVal("headerheight");
    }

    public void UpdateSize(Json json)
    {
        _nY = GetYShift();
        UpdateBottomShift(json);
        FixScreenSize();
    }

    public boolean isNavBarInDisplayMode() {
        Resources resources = _LogicControler.GetMainActivity().getResources();
        // Looks up the platform integer by name; if it is missing the id is 0, mode stays 0 and
        // that equals NAVIGATION_DISPLAY, so it counts as display mode.
        int resourceId = resources.getIdentifier("config_navBarInteractionMode", "integer", "android");
        int mode = (resourceId>0)?_LogicControler.GetMainActivity().getResources().getInteger(resourceId):0;
        return ( mode == WebConstants.NAVIGATION_DISPLAY );
    }

    private void UpdateBottomShift(Json json) {
        // The float is truncated, so 48.9 becomes 48.
        _nBottom = (int)json.GetFloatVal("shiftFromBottom");
        _nBottomPortrate = json.GetIntVal("androidportrate");
        _nBottomLandscape = json.GetIntVal("androidlandscape");
        boolean bDisplay = isNavBarInDisplayMode();
        // The navigation-bar mode picks which key supplies the portrait navigation extra.
        String val = bDisplay?"androidportratenavbardisplay":"androidportratenavbarnotdisplay";
        _nNavigationPortrate = json.GetIntVal(val);
    }

    public void Show(int nState, WebView webViewShow) {
        super.Show(nState, webViewShow);
        // The top offset is refreshed for every state, not just S_SHOW.
        _nY = GetYShift();
        // Only S_SHOW attaches and sizes the view here; other states just refresh the top offset.
        switch (nState) {
            case DispayWeb.S_SHOW:
                UpdateBottomShift(_json);
                this.setVisibility(View.VISIBLE);
                // Removing before adding attaches the view once and puts it last among the host's
                // children; removing a view that is not a child does nothing.
                _webViewShow.removeView(this);
                _webViewShow.addView(this);
                FixScreenSize();
                super.ShowCloseBut();
                break;
        }
    }

    private void FixScreenSize()
    {
        try {

            // Example: bottom 50, portrait 10, navigation 20 gives 80; with screen height 2000 and
            // _nY 100 the view is 1820 high at y 100. With bottom 0 it fills down to the screen
            // bottom.
            int bottom = _nBottom;
            if(bottom > 0)
            {
                if(Shared.getInstance().IsLandScape())
                    bottom += _nBottomLandscape;
                else
                    bottom += _nBottomPortrate + _nNavigationPortrate;
            }
            int w = Shared.getInstance().GetScreenWidth();
            int h = Shared.getInstance().GetScreenHeight() - bottom;
            AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(w, h - _nY, 0, _nY);
            setLayoutParams(layoutParams);
            // Resets the host's scroll so the repositioned view's top is visible.
            ScrollUp();
        }
        catch (Exception e)
        {
        }
    }

    public void FixOrientation()
    {
        // Layout is recomputed using Shared's current orientation, then the close button is moved
        // if one was created.
        FixScreenSize();
        if(_CloseWebBut != null)
            _CloseWebBut.FixCloseBut();
    }

    private void ScrollUp()
    {
        if(_webViewShow != null)
            _webViewShow.scrollTo(0, 0);
    }
}
