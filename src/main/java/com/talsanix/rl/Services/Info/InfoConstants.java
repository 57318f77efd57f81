/*
 * Defines the keys InfoBaseService reports its values under, the build type strings, and the
 * function name lists InfoService uses: INFO_INTERFACE_FUNCTIONS is registered through
 * SetValidFunctions, while INFO_ALL_FN lists the getters that GetAllInfo may run by name.
 */
package com.talsanix.rl.Services.Info;

public class InfoConstants {

    /**
     * Response keys used by the InfoBaseService getters; spellings such as AppsFlayerVersion
     * appear in the callback output as written, so changing one changes that output key.
     */
    public static final String INFO_APP_NAME = "hybridAppName";
    public static final String INFO_VER = "hybridVer";
    public static final String INFO_BUILD_TYPE = "hybridBuildType";
    public static final String INFO_URL_SCHEME = "hybridUrlScheme";
    public static final String INFO_BUILD = "hybridBuild";
    public static final String INFO_URL_WEB = "hybridWebUrl";
    public static final String INFO_COMPILED_URL_WEB = "hybridCompiledWebUrl";
    public static final String INFO_APPS_FLAYER_VER = "AppsFlayerVersion";
    public static final String INFO_GEO_VER = "GeoVersion";
    public static final String INFO_UA_VER = "UAVersion";
    public static final String INFO_SERIAL = "SerialData";
    public static final String INFO_APPS_FLAYER_ID = "AppsFlyerUID";
    /**
     * The names InfoService's constructor passes to SetValidFunctions; the individual getters are
     * run through GetAllInfo, which checks them against INFO_ALL_FN.
     */
    public static final String INFO_INTERFACE_FUNCTIONS = "GetAllInfo,SetUrl";
    /**
     * When the request's "data" equals this value, GetAllInfo substitutes the full INFO_ALL_FN
     * list.
     */
    public static final String INFO_ALL = "all";
    // Names of the info functions run when "all" is requested
    public static final String INFO_ALL_FN = "GetAppName,GetVer,GetBuildType,GetUrlScheme,GetBuild,GetWebUrl,GetCompiled,WebUrl,GetAppsFlayerVer,GetGeoVer,GetUAVer,GetSerialInfo,GetAppsFlyerUID,GetAppsFlyerKey,GetBundleId,GetFabricKey,GetUADeviceId,GetUAAppKey,GetUAAppSecret,GetTouchSupported,GetFireBaseInstanceId,GetFireBaseAppId,GetLexisNexusVersion,GetSmartLinkForMITid,GetOneTrustEnable,GetOneTrustVer,GetBmmSupport";

    public static final String INFO_FB_INSTANCE_ID = "FirebaseAppInstanceID";
    public static final String INFO_FB_APP_ID = "FirebaseAppID";
    public static final String INFO_APPS_FLYER_KEY = "AppsFlyerKey";
    public static final String INFO_BUNDLE_ID = "BundleId";
    public static final String INFO_FABRIC_KEY = "fabricKey";
    public static final String INFO_UA_CHANEL_ID = "UAChanelId";
    public static final String INFO_UA_APP_KEY = "UAAppKey";
    public static final String INFO_UA_SECRET_KEY = "UAAppSecret";
    public static final String INFO_TOUCH_SUPPORTED = "TouchIDSupported";
    public static final String INFO_LEXIS_NEXUS = "LexisNexusVersion";
    public static final String INFO_SMART_LINK_FOR_MIT_ID = "SmartLinkForMITid";
    public static final String INFO_ONE_TRUST = "OneTrustEnable";
    public static final String INFO_ONE_TRUST_VER = "OneTrustVersion";
    public static final String INFO_BMM = "BmmSupport";
    /**
     * Reported under hybridBuildType by GetBuildType, chosen by IsDebug().
     */
    public static final String DEBUG = "debug";
    public static final String RELEASE = "release";
}
