/*
 * Wires AppsFlyer attribution into a service and reports its result, the "serial", back through a
 * JSON callback. On construction it registers as a consent listener, then starts a SerialTrack
 * without consent data if feature 0 is already enabled. OnOneTrustReady starts one with consent
 * and replaces any earlier _af. Each start also arms a one-shot timer that sets _bWaitForSerial
 * after WAIT_FOR_SERIAL ms. UpdateSerialData moves to the UI thread, builds the callback JSON from
 * the tracker's ids and the serial, and may show a delayed test alert.
 */
package com.talsanix.rl.Services.Serial;

import com.talsanix.rl.MainActivity;
import com.talsanix.rl.Services.BaseService;
import com.talsanix.rl.Services.OneTrust.OneTrustInitiater;
import com.talsanix.rl.Services.OneTrust.OneTrustListener;
import com.talsanix.rl.Services.OneTrust.OneTrustShared;
import com.talsanix.rl.Utils.Json;
import com.talsanix.rl.Utils.Shared;

import java.util.Timer;
import java.util.TimerTask;

public class SerialBaseService extends BaseService implements OneTrustListener {

    /**
     * Null until InitAppsFlyer runs, so every getter below falls back to an empty string in that
     * case.
     */
    protected SerialTrack _af = null;
    /**
     * Set only through ShowAppsFlayerTestAlert; while false, ShowTestSerial returns at once.
     */
    private boolean _bAppsFlayerTestAlert = false;
    /**
     * Becomes true 10000 ms after a tracker starts, which lets SerialService report even a short
     * or placeholder serial.
     */
    protected boolean _bWaitForSerial = false;

    public SerialBaseService() {
        // Registering before InitSerialTrack means a later consent-ready notification still starts
        // a tracker, this time with consent data.
        OneTrustInitiater.getInstance().addListener(this);
        InitSerialTrack();
    }

    private void InitTimer() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                MainActivity activity = Shared.getInstance().GetMainActivity();
                // The timer fires on its own thread, so the flag is set on the UI thread like the
                // other state this class touches.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _bWaitForSerial = true;
                    }
                });
            }
        }, SerialConstants.WAIT_FOR_SERIAL);
    }

    @Override
    public void OnOneTrustReady() {
        InitAppsFlyer(true);
    }

    private void InitAppsFlyer(boolean setConsent) {
        _af = new SerialTrack(this);
        _af.Init(setConsent);
        InitTimer();
    }

    private void InitSerialTrack() {
        // Feature 0 governs tracking; when it is off here, no tracker exists until
        // OnOneTrustReady.
        boolean is_track = OneTrustShared.getInstance().IsFeatureEnable(0);
        if (is_track) {
            InitAppsFlyer(false);
        }


    }

    /**
     * Callable from any thread, including the SDK conversion callback; the JSON is always built on
     * the UI thread.
     */
    public void UpdateSerialData(String serial) {
        MainActivity activity = Shared.getInstance().GetMainActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpdateSerialDataPrivate(serial);
            }
        });
    }

    public void UpdateSerialDataPrivate(String serial) {
        String deviceid = GetDeviceId();
        String appsflyerid = GetAppsFlyerUID();
        String appName = GetAppsFlyerNameChanel();

        _json = GetInitJsonCb(_json);

        AddToJsonCb("deviceid", deviceid);
        AddToJsonCb("appname", appName);
        AddToJsonCb("appsflyerid", appsflyerid);
        AddToJsonCb("cb", _strCB);
        // Order matters: the plain fields are added first, and the serial goes last through
        // AddToJsonAndCallBack with result code 0.
        AddToJsonAndCallBack("serialdata", serial, 0);

        ShowTestSerial();
    }

    public String GetSerialPrivate() {
        String serial = "";
        if (_af != null) {
            serial = _af.GetSerialAppsFlayer();
        }
        // Covers both a missing tracker and one with no conversion data yet; the caller then gets
        // the encoded text "AF No Response".
        if (0 == serial.length()) {
            return Shared.getInstance().EncodeUri("AF No Response");
        }
        return serial;
    }

    public String GetAppsFlyerUID() {
        String appsflyerUid = "";
        if (_af != null) {
            appsflyerUid = _af.getAppsFlyerUID();
        }
        return appsflyerUid;
    }

    private String GetDeviceId() {
        String deviceid = "";
        if (_af != null) {
            deviceid = _af.GetDeviceId();
        }
        return deviceid;
    }

    private String GetAppsFlyerNameChanel() {
        String appsFlyerNameChanel = "";
        if (_af != null) {
            appsFlyerNameChanel = _af.GetAppsFlyerNameChanel();
        }
        return appsFlyerNameChanel;
    }


    public void ShowAppsFlayerTestAlert(boolean bShow) {
        _bAppsFlayerTestAlert = bShow;
    }

    /**
     * Waits 1000 ms and then runs on the UI thread, giving the serial time to settle before it is
     * shown.
     */
    private void ShowTestSerial() {
        if (!_bAppsFlayerTestAlert) {
            return;
        }

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                MainActivity activity = Shared.getInstance().GetMainActivity();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OnTimerShowTestSerial();
                    }
                });
            }
        }, 1000);
    }

    private void OnTimerShowTestSerial() {
        String serial = GetSerialPrivate();
        // Results shorter than 20 characters, such as the placeholder, show no alert.
        if (20 > serial.length()) {
            return;
        }

        // The stored serial is URI-encoded, so it is decoded before being shown as readable text.
        String decode = Shared.getInstance().DecodeUri(serial);
        Json json = new Json();
        json.AddToJson("txt", decode);
        json.AddToJson("funcOk", "OK");
        _LogicControler.ShowAlert(json);
    }

}
