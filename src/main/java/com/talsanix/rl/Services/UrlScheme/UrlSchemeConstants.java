/*
 * Marker substrings that ExecuteUrlScheme looks for, case-insensitively, inside a launch URI. It
 * also holds the comma-separated names of the methods the web page may call on the URL scheme
 * service.
 */
package com.talsanix.rl.Services.UrlScheme;

public class UrlSchemeConstants {
    public static final String URL_RESET = "url_resetUrl76jjee34llkkss12aaeds4432_";
    public static final String URL_ONE_TRUST = "url_appsonetrustUrl7sfjejfgh353ldfkhgffflsdjaj_";
    public static final String URL_DEBUG = "url_ralfjoafkbhjgt47449k__g433aaeds4432_";
    public static final String URL_APPS_FLAYER_ALERT = "url_appsFlayerUrltUrl76jjejksldfdffflsdgeds44g32_";
    public static final String URL_GEO_SOUND = "url_GeoUrl76jjejksldflsdgeds4432_";
    public static final String URL_SCHEME_INTERFACE_FUNCTIONS = "GetUrlScheme,SetCb,Clear";
}
