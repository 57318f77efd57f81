/*
 * Wraps the AppsFlyer SDK for one SerialBaseService. Init optionally sets GDPR consent, registers
 * a conversion listener using the dev key from resources, starts the SDK, and fetches the
 * advertising id on a background thread. When conversion data arrives, the whole map is turned
 * into JSON, URI-encoded into _serial, and pushed to the parent through UpdateSerialData. Getters
 * then expose the serial, the AppsFlyer UID, the advertising id as device id, and a
 * package-plus-channel name.
 */
package com.talsanix.rl.Services.Serial;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.talsanix.rl.MainActivity;
import com.talsanix.rl.R;
import com.talsanix.rl.Services.OneTrust.OneTrustShared;
import com.talsanix.rl.Utils.DialogUtils;
import com.talsanix.rl.Utils.Json;
import com.talsanix.rl.Utils.Shared;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Map;

import org.json.JSONObject;

public class SerialTrack {
    /**
     * The main activity captured at construction, used for every SDK call and for the package
     * manager lookup.
     */
    private Context _context = null;
    /**
     * URI-encoded JSON of the conversion data; it stays empty until onConversionDataSuccess runs.
     */
    private String _serial = "";
    /**
     * Holds the advertising id, not the system ANDROID_ID; it stays empty until the background
     * lookup succeeds.
     */
    private String _android_id = "";
    private SerialBaseService _parent = null;

    public SerialTrack(SerialBaseService parent) {
        _parent = parent;

        _context = Shared.getInstance().GetMainActivity();
    }

    public void InitTest() {
        registerConversionDataListenerAndInitNew();
        startTracking();
        InidAdv();
    }

    public void Init(boolean bUsePrivate) {
        // Consent is set before init and start, so it is in place when the SDK starts.
        setConsentData(bUsePrivate);
        registerConversionDataListenerAndInitNew();
        startTracking();
        InidAdv();
    }

    private void setConsentData(boolean bUsePrivate) {
        if (!bUsePrivate){
            return;
        }

        // One flag feeds both GDPR consents, for data usage and for ad personalization.
        boolean analytic = OneTrustShared.getInstance().IsFeatureEnable(0);
        AppsFlyerConsent afc_data = AppsFlyerConsent.forGDPRUser(analytic, analytic);

        AppsFlyerLib.getInstance().setConsentData(afc_data);
    }

    public void InidAdv() {

        // getAdvertisingIdInfo blocks and must not run on the main thread. Any failure, including
        // a missing Play Services class caught by Class.forName, leaves the device id empty.
        new Thread(new Runnable() {
            public void run() {
                try {
                    MainActivity activity = Shared.getInstance().GetMainActivity();

                    Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);

                    if (adInfo != null) {
                        String id = adInfo.getId();

                        SetAndroidId(id);
                    }
                } catch (Exception e) {
                    // Ignore
                }
            }

        }).start();
    }

    public void registerConversionDataListenerAndInitNew() {
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {

            @Override

            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // Every attribution key is kept, with no filtering, in the JSON that becomes the
                // serial.
                JSONObject jsonObj = new JSONObject(conversionData);
                SetSerial(jsonObj);

                // Runs on each success callback, so the caller receives a fresh callback whenever
                // conversion data arrives.
                _parent.UpdateSerialData(_serial);

                for (String attrName : conversionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }
        };
        // The listener is passed to SDK init, which the Init sequence runs before startTracking.
        init(conversionDataListener);
    }

    public void ShowAlertDebug(String dbg) {
        Json json = new Json();
        json.AddToJson("txt", dbg);
        DialogUtils.AlertDebug(json);
    }

    public void init(AppsFlyerConversionListener conversionDataListener) {
        String devKey = Shared.getInstance().GetString(R.string.apps_flayer_key);
        AppsFlyerLib.getInstance().init(devKey, conversionDataListener, _context);
    }

    public void startTracking() {
        AppsFlyerLib.getInstance().start(_context);
    }

    public void registerConversionListener(AppsFlyerConversionListener conversionDataListener) {
        AppsFlyerLib.getInstance().registerConversionListener(_context, conversionDataListener);
    }

    public void SetSerial(JSONObject jsonObj) {
        _serial = Shared.getInstance().EncodeUri(jsonObj.toString());
    }

    public String GetSerialAppsFlayer() {
        return _serial;
    }

    public String getAppsFlyerUID() {
        // Read from the SDK on each call rather than cached, using the application context.
        return AppsFlyerLib.getInstance().getAppsFlyerUID(_context.getApplicationContext());
    }

    public void SetAndroidId(String sid) {
        _android_id = sid;
    }

    public String GetDeviceId() {
        return _android_id;
    }

    /**
     * Returns the package name, plus "-" and the CHANNEL meta-data value when one exists; for
     * example, package "com.example.app" with CHANNEL "store" gives "com.example.app-store".
     */
    public String GetAppsFlyerNameChanel() {
        String channel = null;
        try {
            ApplicationInfo app = _context.getPackageManager().getApplicationInfo(_context.getPackageName(), PackageManager.GET_META_DATA);
            if (app.metaData != null && app.metaData.containsKey("CHANNEL")) {
                channel = app.metaData.getString("CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed meta-data lookup still falls through to here, so the bare package name is
        // returned.
        Context ctx = Shared.getInstance().GetMainActivity();
        String package_name = ctx.getPackageName();
        if (null != channel) {
            package_name += "-" + channel;
        }
        return package_name;
    }

}
