/*
 * TimerTask for the connection timer. When it fires on the timer thread, it posts
 * CloseTimerConnectionRunnable to the UI thread. It then clears the MasterWebView's
 * _TimerConnection reference.
 */
package com.talsanix.rl.Services.WebView;

import com.talsanix.rl.Utils.Shared;

import java.util.TimerTask;

class TimerConnectionTask extends TimerTask
{
    final MasterWebView _webView;

    TimerConnectionTask(MasterWebView webView)
    {
        super();
        _webView = webView;
    }
    public void run()
    {
        Shared.getInstance().GetMainActivity().runOnUiThread(new CloseTimerConnectionRunnable(this));
        _webView._TimerConnection = null; // reset timer object
    }
}
