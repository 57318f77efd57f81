/*
 * Shows a connection-lost alert when the web content is not confirmed shown in time.
 * InitConnectionTimer arms a one-shot timer: the delay is CONNECTION_TIME_OUT when the connection
 * was reported up and zero when it was not. When the timer fires, OnTimerConnection runs on the UI
 * thread; it logs an event and then either shows an alert with a reload or close action, or exits
 * when the activity is not running. WebShow cancels the pending timer and closes the alert if this
 * object had opened it, so calling it before the timeout means no alert appears.
 */
package com.talsanix.rl.Services.WebView;

import android.app.Activity;

import com.talsanix.rl.ConnectionManager;
import com.talsanix.rl.LogicControler;
import com.talsanix.rl.R;
import com.talsanix.rl.Utils.Json;
import com.talsanix.rl.Utils.Shared;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class WebViewConnection {
    public static final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private LogicControler _LogicControler = null;
    private Timer _TimerConnection = null;
    /**
     * Set once the alert has been shown, so WebShow closes only an alert this object opened.
     */
    private boolean _bShowTimerConnection = false;

    private WebViewService _webViewService = null;
    /**
     * Taken at construction; UpdateEevents reports the time elapsed since then.
     */
    private long _StartTime = 0;
    /**
     * Read later by OnTimerConnection to choose between the reload action and the close action.
     */
    private boolean _bConnectionOk = true;
    private String _strText = "";
    private String _strTitle = "";

    public WebViewConnection(WebViewService webViewService) {
        this._LogicControler = LogicControler.getInstance();
        this._webViewService = webViewService;
        this._StartTime = System.nanoTime();
    }

    /**
     * Timer of connection check
     */
    public void InitConnectionTimer(final boolean bConnectionOk) {
        // Stored because OnTimerConnection runs later on the UI thread and needs this choice.
        _bConnectionOk = bConnectionOk;
        // Only the newest timer may fire; for example, when the device is offline
        // InitMasterWebView calls this first with true and then with false, which replaces the
        // delayed timer with an immediate one.
        InvalidateTimerConnection();
        final Timer timer = new Timer();
        _TimerConnection = timer;
        // With no connection the alert is due at once (0 ms), and with a connection only after the
        // timeout.
        int nDelayMillis = bConnectionOk ? WebConstants.CONNECTION_TIME_OUT : 0;

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer's own thread, so the alert work is posted to the
                // main activity's UI thread.
                Activity activity = Shared.getInstance().GetMainActivity();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OnTimerConnection();
                    }
                });

                // Ends this one-shot timer's thread; the field may already hold a newer timer.
                timer.cancel();
            }
        }, nDelayMillis);

        // The "general" strings are used when the connection was reported up; the plain ones are
        // used when it was not.
        _strTitle = GetString(bConnectionOk ? R.string.no_connection_general : R.string.no_connection);
        _strText = GetString(bConnectionOk ? R.string.no_connection_try_again_general : R.string.no_connection_try_again);
    }

    public String GetString(int resId) {
        return Shared.getInstance().GetString(resId);
    }

    public void WebShow() {
        if (_bShowTimerConnection == true) {
            _LogicControler.CloseAlert();
            _bShowTimerConnection = false;
        }

        // Cancelling here is what stops the alert once the web has been shown.
        InvalidateTimerConnection();
    }

    public void InvalidateTimerConnection() {
        if (_TimerConnection != null)
            _TimerConnection.cancel();
        _TimerConnection = null;
    }

    public boolean CheckConnection() {
        return ConnectionManager.getInstance().isNetworkConnected();
    }

    private void OnTimerConnection() {
        // The event is recorded before the alert is shown.
        UpdateEevents();
        _bShowTimerConnection = true;
        InvalidateTimerConnection();

        Json json = new Json(_webViewService);
        json.AddToJson("title", _strTitle);
        json.AddToJson("txt", _strText);

        // A slow but present connection offers a reload; a missing connection offers only closing
        // the app.
        if (_bConnectionOk)
            json.AddToJson("funcReload", WebConstants.RELOAD_APP_FN);
        else
            json.AddToJson("funcOk", WebConstants.CLOSE_APP_FN);

        // When the activity is no longer running, no alert can be shown, so the app exits instead.
        if (Shared.getInstance().IsActivityRunning())
            _LogicControler.ShowAlert(json);
        else
            Shared.getInstance().Exit();
    }

    private String GetTxtToDisplay() {
        String strUrlFull = _webViewService.GetUrl();
        final String httpSchema = "https://";
        String strUrl = strUrlFull.substring(httpSchema.length());            // remove "https://"
        String strUrlMD5 = Shared.getInstance().md5(strUrl);

        String strText = GetString(R.string.no_connection_try_again);

        return String.format("%s \n\n(%s)", strText, strUrlMD5);
    }

    /**
     * Builds an "InternetConnection" event with the current URL and the seconds since
     * construction, then hands it to the logic controller.
     */
    private void UpdateEevents() {
        String strUrl = _LogicControler.GetCurrentUrl();
        String strTime = Shared.getInstance().CalcTimeSecStr(_StartTime);

        Json jsonEvendData = new Json();
        jsonEvendData.AddToJson("evName", "InternetConnection");
        jsonEvendData.AddToJson("fb_url", strUrl);
        jsonEvendData.AddToJson("fb_time", strTime);

        _LogicControler.AddFBEvents(jsonEvendData);
    }
}
