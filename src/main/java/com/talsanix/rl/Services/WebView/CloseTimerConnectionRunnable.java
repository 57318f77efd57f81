/*
 * Runs on the UI thread after TimerConnectionTask fires. It looks up the "WebView" service through
 * the logic controller and asks it to close the timer connection alert.
 */
package com.talsanix.rl.Services.WebView;

class CloseTimerConnectionRunnable implements Runnable
{
    final TimerConnectionTask _task;

    CloseTimerConnectionRunnable(TimerConnectionTask task)
    {
        _task = task;
    }
    public void run()
    {
        WebViewService webService = (WebViewService)_task._webView._LogicControler.GetCurrentServiceByName("WebView");
        webService.CloseTimerConnectionAlert();
    }
}
