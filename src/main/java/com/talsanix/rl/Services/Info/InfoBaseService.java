/*
 * Supplies app, build and integration details one value at a time: each public getter obtains its
 * value and hands it, with its InfoConstants key, to AddToJsonAndCallBack, always with 0 as the
 * last argument. Values come from the package manager, string resources read through Shared, fixed
 * literals, or sibling services fetched by name with GetCurrentServiceByName and cast to their
 * class. InfoService.GetAllInfo invokes these getters by name, so a getter only runs that way if
 * its exact name appears in InfoConstants.INFO_ALL_FN.
 */
package com.talsanix.rl.Services.Info;

import android.content.pm.PackageManager;

import com.talsanix.rl.R;
import com.talsanix.rl.Services.BaseService;
import com.talsanix.rl.Services.FireBase.FireBaseService;
import com.talsanix.rl.Services.PushUA.PushUAService;
import com.talsanix.rl.Services.Serial.SerialService;
import com.talsanix.rl.Services.UrlScheme.UrlSchemeService;
import com.talsanix.rl.Services.WebView.WebViewService;
import com.talsanix.rl.Utils.Shared;

public class InfoBaseService  extends BaseService {

    /**
     * Looks up the service registered as "WebView" and casts it; GetWebUrl here and SetUrl in
     * InfoService both use it.
     */
    protected WebViewService GetWebViewService(){
        return (WebViewService) GetCurrentServiceByName("WebView");
    }

    public void GetAppName(){
        AddToJsonAndCallBack(InfoConstants.INFO_APP_NAME,Shared.getInstance().GetString(R.string.app_name),0);
    }

    public void GetVer(){
        // Starts empty so that a failed package lookup still sends the callback, with "" as the
        // version.
        String ver="";
        try {
            ver  = GetContext().getPackageManager().getPackageInfo(GetContext().getPackageName(), 0 ).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        AddToJsonAndCallBack(InfoConstants.INFO_VER,ver,0);
    }

    public void GetBuildType(){
        // IsDebug() selects between the two InfoConstants build type strings.
        AddToJsonAndCallBack(InfoConstants.INFO_BUILD_TYPE,(IsDebug()?InfoConstants.DEBUG:InfoConstants.RELEASE),0);
    }

    public void GetUrlScheme(){
        UrlSchemeService serv = (UrlSchemeService) GetCurrentServiceByName("UrlScheme");
        // GetBundleId reports this same scheme id, under the BundleId key instead.
        String url = serv.GetSchemeId();
        AddToJsonAndCallBack(InfoConstants.INFO_URL_SCHEME,url,0);
    }

    public void GetBuild(){
        // Stays 0 if the package lookup fails, and that 0 is what gets reported.
        int BuildNumber = 0;

        try {
            BuildNumber = GetContext().getPackageManager().getPackageInfo(GetContext().getPackageName(), 0 ).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        AddToJsonAndCallBack(InfoConstants.INFO_BUILD,Shared.getInstance().GetStringFromInt(BuildNumber),0);
    }

    public void GetCompiled(){
        String finalUrl = Shared.getInstance().GetString(R.string.app_url);
        AddToJsonAndCallBack(InfoConstants.INFO_COMPILED_URL_WEB,finalUrl,0);
    }

    public void GetWebUrl(){
        AddToJsonAndCallBack(InfoConstants.INFO_URL_WEB,GetWebViewService().GetUrl(),0);
    }

    public void GetAppsFlayerVer() {
        // These version strings are fixed literals passed through GetTempVer, which only alters
        // the literal "NO".
        AddToJsonAndCallBack(InfoConstants.INFO_APPS_FLAYER_VER,GetTempVer("6.16.2"),0);
    }

    public void GetGeoVer(){
        AddToJsonAndCallBack(InfoConstants.INFO_GEO_VER,GetTempVer("2.15.0"),0);
    }

    public void GetUAVer(){
        AddToJsonAndCallBack(InfoConstants.INFO_UA_VER,GetTempVer("19.3.0"),0);
    }

    public void GetSerialInfo(){
        // Casts the service found under "Serial"; GetAppsFlyerUID below reads from the same
        // service.
        AddToJsonAndCallBack(InfoConstants.INFO_SERIAL,((SerialService)GetCurrentServiceByName("Serial")).GetSerialPrivate(),0);
    }

    public void GetAppsFlyerUID(){
        AddToJsonAndCallBack(InfoConstants.INFO_APPS_FLAYER_ID,((SerialService)GetCurrentServiceByName("Serial")).GetAppsFlyerUID(),0);
    }

    public void GetFireBaseInstanceId(){
        AddToJsonAndCallBack(InfoConstants.INFO_FB_INSTANCE_ID,((FireBaseService)GetCurrentServiceByName("FireBase")).GetInstanceID(),0);
    }
    public void GetLexisNexusVersion(){
        AddToJsonAndCallBack(InfoConstants.INFO_LEXIS_NEXUS,"7.3-52",0);
    }

    public void GetFireBaseAppId(){
        AddToJsonAndCallBack(InfoConstants.INFO_FB_APP_ID,((FireBaseService)GetCurrentServiceByName("FireBase")).GetAppId(),0);
    }

    public void GetAppsFlyerKey(){
        AddToJsonAndCallBack(InfoConstants.INFO_APPS_FLYER_KEY,Shared.getInstance().GetString(R.string.apps_flayer_key),0);
    }

    public void GetBundleId(){
        AddToJsonAndCallBack(InfoConstants.INFO_BUNDLE_ID,((UrlSchemeService)GetCurrentServiceByName("UrlScheme")).GetSchemeId(),0);
    }

    public void GetFabricKey(){
        AddToJsonAndCallBack(InfoConstants.INFO_FABRIC_KEY,Shared.getInstance().GetString(R.string.fabric_key),0);
    }

    public void GetUADeviceId(){
        // This getter and the two below all read from the service registered as "PushUA".
        AddToJsonAndCallBack(InfoConstants.INFO_UA_CHANEL_ID,((PushUAService)GetCurrentServiceByName("PushUA")).GetChannelId(),0);
    }

    public void GetUAAppKey(){
        AddToJsonAndCallBack(InfoConstants.INFO_UA_APP_KEY,((PushUAService)GetCurrentServiceByName("PushUA")).GetAppKey(),0);
    }

    public void GetUAAppSecret(){
        AddToJsonAndCallBack(InfoConstants.INFO_UA_SECRET_KEY,((PushUAService)GetCurrentServiceByName("PushUA")).GetSecretKey(),0);
    }

    public void GetTouchSupported(){
        // Reported as the text "true" regardless of the device.
        AddToJsonAndCallBack(InfoConstants.INFO_TOUCH_SUPPORTED,"true",0);
    }

    public void GetSmartLinkForMITid(){
        // A fixed link literal, reported as is.
        AddToJsonAndCallBack(InfoConstants.INFO_SMART_LINK_FOR_MIT_ID,"https://smartlink.example/mitid",0);
    }

    public void GetOneTrustEnable(){
        AddToJsonAndCallBack(InfoConstants.INFO_ONE_TRUST,"true",0);
    }

    public void GetOneTrustVer(){
        AddToJsonAndCallBack(InfoConstants.INFO_ONE_TRUST_VER,"202408.1.0.0",0);
    }

    /**
     * Returns "Not Suported" when IsStrEquals matches the argument with "NO", else the argument
     * unchanged; e.g. "2.15.0" comes back as "2.15.0".
     */
    private  String GetTempVer(String version){
        return Shared.getInstance().IsStrEquals("NO",version)?"Not Suported":version;
    }

    public void GetBmmSupport(){
        // Each %b gets a literal false, so the value is always "Cert: false Inject: false Cipher:
        // false KeyStore: false".
        AddToJsonAndCallBack(InfoConstants.INFO_BMM,String.format("Cert: %b Inject: %b Cipher: %b KeyStore: %b",false ,false,false,false),0);
    }
}
