/*
 * Delays and de-duplicates opening an external link. StartTimer ignores a URL equal to the one
 * already pending; otherwise it records the URL and restarts a 2-second timer, so only the last
 * URL requested within that window opens. When the timer fires on the UI thread, the page is told
 * about the link through the "openlink" JavaScript call with the web view's change-URL callback,
 * and the link is then opened externally. ResetUrl clears the pending URL 300 ms later, unless a
 * different URL has been requested in the meantime.
 */
package com.talsanix.rl.Services.WebView;

import android.app.Activity;

import com.talsanix.rl.Utils.Shared;

import java.util.Timer;
import java.util.TimerTask;

public class WebViewOpenExtarnal {
    private String _strExternalLastUrlToOpen = "";
    private Timer _LastUrlToOpenTimer = null;
    private BaseWebView _webView = null;

    WebViewOpenExtarnal(BaseWebView webView) {
        this._webView = webView;
    }

    public void StartTimer(String strUrl) {

        boolean bUrlEq = Shared.getInstance().IsUrlEquals(_strExternalLastUrlToOpen, strUrl);
        // A repeated request for the pending URL, including one inside the 300 ms reset window, is
        // dropped.
        if (bUrlEq == true)
            return;

        _strExternalLastUrlToOpen = strUrl;

        // A newer URL cancels the earlier timer, so the earlier URL never opens.
        if (_LastUrlToOpenTimer != null)
            _LastUrlToOpenTimer.cancel();
        _LastUrlToOpenTimer = new Timer();
        _LastUrlToOpenTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Activity activity = Shared.getInstance().GetMainActivity();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        OnHandleLastUrlToOpen();
                    }
                });
            }
        }, 2000);    //ms
    }


    private void OnHandleLastUrlToOpen() {

        // Copied first, because ResetUrl later clears the field.
        String strUrl = _strExternalLastUrlToOpen;
        _webView.CallJavaScriptGlobalinTread("openlink", strUrl, _webView._strChangeUrlCB);

        // Called before opening, so the URL stays recorded for another 300 ms and an immediate
        // duplicate request is ignored.
        this.ResetUrl();

        Shared.getInstance().OpenExternalLink(strUrl);
    }

    public void ResetUrl() {
        if (_LastUrlToOpenTimer != null) {
            _LastUrlToOpenTimer.cancel();
            _LastUrlToOpenTimer = null;
        }

        // Captured so that the delayed check can tell whether the field still holds the same URL.
        final String strUrl = _strExternalLastUrlToOpen;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling stops this one-shot timer's thread.
                timer.cancel();
                Activity activity = Shared.getInstance().GetMainActivity();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A link requested meanwhile stays pending.
                        if (_strExternalLastUrlToOpen.equals(strUrl))
                            _strExternalLastUrlToOpen = "";
                    }
                });
            }
        }, 300);
    }
}
