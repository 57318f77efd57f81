/*
 * Defines the string names that services are looked up by, such as the "TouchID" and
 * "DeviceDetection" names that ConfigBaseService passes to GetCurrentServiceByName. It also builds
 * a comma-joined list of service names.
 */
package com.talsanix.rl.Services;

public class BaseServiceConstants {
    public static final String SRV_GENERAL = "General";
    public static final String SRV_BASE  = "Base";
    public static final String SRV_FABRIC = "Fabric";
    public static final String SRV_URL_SCHEME = "UrlScheme";
    public static final String SRV_SERIAL = "Serial";
    public static final String SRV_PUSH = "PushUA";
    public static final String SRV_GEO = "GeoLocation";
    public static final String SRV_INFO  = "Info";
    public static final String SRV_3D_TOUCH  = "ThreeDTouch";
    public static final String SRV_TOUCH_ID = "TouchID";
    public static final String SRV_STORE_RATING = "StoreRating";
    public static final String SRV_LEXIS_NEXIS = "LexisNexis";
    public static final String SRV_ON_DEMAND_NYX = "OnDemandNyx";
    public static final String SRV_DATA_STORE = "DataStore";
    public static final String SRV_FIRE_BASE  = "FireBase";
    public static final String SRV_NATIVE_LOGS  = "NativeLogs";
    public static final String SRV_WEB_VIEW  = "WebView";
    public static final String SRV_DEVICE_DETECTION = "DeviceDetection";
    public static final String SRV_MIGRATION  = "Migration";
    public static final String SRV_KEY_BOARD  = "KeyBoard";
    public static final String SRV_ONE_TRUST  = "OneTrust";
    public static final String SRV_CONFIG  = "Config";

    /**
     * Joins 18 names with commas. It leaves out General, Base, DataStore and WebView, so any code
     * that goes through this list skips those four.
     */
    public static final String ALL_SERVICES   = SRV_FABRIC + "," + SRV_URL_SCHEME +
            "," + SRV_SERIAL + "," + SRV_PUSH + "," + SRV_GEO + "," + SRV_INFO + "," + SRV_3D_TOUCH + "," + SRV_TOUCH_ID + ","
            + SRV_STORE_RATING + "," + SRV_LEXIS_NEXIS + "," + SRV_ON_DEMAND_NYX + "," + SRV_FIRE_BASE + "," + SRV_NATIVE_LOGS + ","
            + SRV_DEVICE_DETECTION + "," + SRV_MIGRATION + "," + SRV_KEY_BOARD + "," + SRV_ONE_TRUST + "," + SRV_CONFIG;

    /**
     * The separator used when joining ALL_SERVICES.
     */
    public static final String DEL            = ",";
}
