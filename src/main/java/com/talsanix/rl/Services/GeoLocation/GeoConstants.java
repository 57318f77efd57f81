/*
 * Holds the string keys, callback names and numeric codes for the geolocation services;
 * GeoLocationService registers GEO_INTERFACE_FUNCTIONS through SetValidFunctions, and its handlers
 * use KEY_GEO_START and GEO_POPUP_VER when filling the callback JSON.
 */
package com.talsanix.rl.Services.GeoLocation;

public class GeoConstants {

    public static final String GEO_REASON = "reason";
    public static final String GEO_PHONE_NUMBER = "phone";
    public static final String GEO_USER_ID = "userId";
    public static final String GEO_SESSION_KEY = "sessionKey";
    public static final String KEY_GEO_CB_FN = "cbfn";
    public static final String KEY_GEO_RES_CODE = "geoResCode";
    public static final String KEY_GEO_RES_TYPE = "geoResType";
    public static final String KEY_GEO_RES_DATA = "geoResData";
    public static final String KEY_GEO_START = "geoStart";
    /**
     * Each comma-separated name matches a public method of GeoLocationService, whose constructor
     * registers this list; CheckGeoPermissionTest is not in it.
     */
    public static final String GEO_INTERFACE_FUNCTIONS = "GetGeoLocation,SetCb,IsPermissionPopupSupported,ShowGeoPermission";
    public static final String GEO_COMPLY_SESSION_KEY = "session_key";
    public static final String GEO_COMPLY_IDENTIFIER_KEY = "identifier_type";
    public static final String GEO_TRANSACTION_IDENTIFIER_TYPE = "Casino";
    public static final String GEO_CB_RES = "cbresfn";
    public static final String VAL_GEO_TIMEOUT = "onTimout";
    public static final int GEO_AVAILABLE = 1;
    public static final int GEO_FAILED = 0;
    public static final String GEO_APOST_CHANGE = "##abf#fcd##";
    public static final String GEO_APOST = "'";
    public static final String GEO_LICENSE = "license";
    public static final String SHOW_PERMISSION_POPUP = "showpermissionpopl";
    /**
     * Sent under the "version" key by GeoLocationService.IsPermissionPopupSupported.
     */
    public static final String GEO_POPUP_VER = "1";
    public static final String ON_PERMISSION_OK_FN = "OnPermissionOk";
}
