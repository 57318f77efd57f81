/*
 * Main app WebView. On construction it runs the base setup, registers as a consent-ready listener,
 * and exposes JavaScriptInterface under WebConstants.WRAPPER_NAME. It starts nearly transparent
 * and becomes opaque when Show runs or when a layout pass changes its right or bottom edge.
 * Navigate loads the stored base URL, or the app_url resource if none is stored, with
 * isHybrid=true appended. When consent becomes ready, the consent service's script is run in the
 * page.
 */
package com.talsanix.rl.Services.WebView;

import android.content.res.Configuration;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import com.talsanix.rl.MainActivity;
import com.talsanix.rl.R;
import com.talsanix.rl.Services.OneTrust.OneTrustInitiater;
import com.talsanix.rl.Services.OneTrust.OneTrustListener;
import com.talsanix.rl.Services.OneTrust.OneTrustService;
import com.talsanix.rl.Utils.Json;
import com.talsanix.rl.Utils.Shared;

import java.util.Timer;
import java.util.TimerTask;

public class MasterWebView extends BaseWebView implements OneTrustListener{


    private ImageView _fadeImage = null;
    private String _strUrlBase = "";
    private int _nOnOneTrustReady = 0;

    /**
     * Cleared to null by TimerConnectionTask after it fires.
     */
    Timer _TimerConnection = null;

    public MasterWebView(MainActivity mainActivity, Json json) {
        super(mainActivity, json);
        // This calls the override below, so the listener and the bridge are added during
        // construction.
        Init();
        UpdateSizeAndAlpha(DispayWeb.S_SHOW);
        addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Screen size is recorded on every layout pass, even when the size is unchanged.
                // Only a change to right or bottom switches the view to opaque.
                Shared.getInstance().SetScreenSize(right, bottom);
                if(IsOldDisplay(v, left, top, right, bottom, oldLeft, oldTop,oldRight, oldBottom))
                {
                    return;
                }
                MasterWebView.this.UpdateSizeAndAlpha(DispayWeb.S_FADE);
            }
        });
    }

    protected void Init()
    {
        super.Init();
        OneTrustInitiater.getInstance().addListener(this);
        addJavascriptInterface(new JavaScriptInterface(), WebConstants.WRAPPER_NAME);
    }

    private String GetWebUrl()
    {
        return Shared.getInstance().GetString(R.string.app_url);
    }

    private void AddIsHybrid()
    {
        // Appends the flag only when it is absent. Example: "a/b" becomes "a/b?isHybrid=true", and
        // "a/b?x=1" becomes "a/b?x=1&isHybrid=true".
        int index = _strUrlBase.indexOf("isHybrid=true");
        if(index == -1)
        {
            _strUrlBase += (_strUrlBase.contains("?") ? "&" : "?") + "isHybrid=true";
        }
    }
    public String GetUrl()
    {
        // An empty stored value falls back to the app_url resource. _strUrlBase is rebuilt on
        // every call, so the flag is never added twice.
        String url = _LogicControler.ReadVal(WebConstants.BASE_KEY_URL);
        url = (url.length() > 0)? url : GetWebUrl();
        _strUrlBase = url;
        AddIsHybrid();
        return _strUrlBase;
    }

    public void Navigate() {
        NavigateUrl( GetUrl(), false);
        DisplayWH();

    }

    public void DisplayWH()
    {
    }

    public void Reload()
    {
        reload();
    }

    public void Show(int nState, WebView webViewShow)
    {
        // Any state makes the view opaque, but only S_SHOW also sets it as the activity's content
        // view. Unlike the base class, this override does not store webViewShow.
        UpdateSizeAndAlpha(DispayWeb.S_FADE);
        switch(nState)
        {
            case DispayWeb.S_SHOW:
                AddToContentView();
                break;
            default:
                break;
        }
    }

    private void AddSplashImage()
    {
        _fadeImage = new ImageView(_mainActivity);
        int orientation = getResources().getConfiguration().orientation;
        int image = (orientation == Configuration.ORIENTATION_PORTRAIT) ? R.mipmap.portrait : R.mipmap.landscape;
        _fadeImage.setBackgroundResource(image);
        addView(_fadeImage.getRootView());
        Animation animation = AnimationUtils.loadAnimation(_mainActivity, R.anim.fadeout);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                MasterWebView.this.removeView(_fadeImage);
            }
        });
        _fadeImage.startAnimation(animation);
    }


    @Override
    public void sendConsentToWebView() {
        // Looks up the "OneTrust" service by name on each call. The returned script is prefixed
        // with "javascript:" and evaluated with no result callback.
        OneTrustService oneTrustService = (OneTrustService) _LogicControler.GetCurrentServiceByName("OneTrust");
        String jsConsentArg = oneTrustService.GetOTConsentJSForWebView();

        evaluateJavascript("javascript:" +jsConsentArg, null);
    }

    @Override
    public void OnOneTrustReady() {
        sendConsentToWebView();
    }

    private void OnOneTrustReadyTimer(){
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Shared.getInstance().GetMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            MasterWebView.this.AddToContentView();
                            if(_nOnOneTrustReady<=3)
                                MasterWebView.this.OnOneTrustReadyTimer();


                    }
                });
            }
        }, 100);
        _nOnOneTrustReady++;
    }

    private boolean IsOldDisplay(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,int oldRight, int oldBottom)
    {
        // A layout counts as old when right and bottom are unchanged; left and top are ignored.
        if((right == oldRight) && (bottom == oldBottom))
        {
            return true;
        }
        return false;
    }
}
