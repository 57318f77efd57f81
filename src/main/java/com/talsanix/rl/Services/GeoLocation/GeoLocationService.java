/*
 * Handles geolocation calls where each handler sets at most one value and then calls
 * OnCallBack(0); none reads a location, and GetGeoLocation reports geoStart as false.
 */
package com.talsanix.rl.Services.GeoLocation;

public class GeoLocationService extends GeoLocationBaseService{

    public GeoLocationService(){
        _bEnable = true;
        SetValidFunctions(GeoConstants.GEO_INTERFACE_FUNCTIONS);
    }

    public  void CheckGeoPermissionTest(){
        OnCallBack(0);
    }

    public void ShowGeoPermission() {
        _json.AddToJsonInt("action", -10);
        OnCallBack(0);
    }
    public void IsPermissionPopupSupported() {

        AddToJsonCb("version", GeoConstants.GEO_POPUP_VER);
        OnCallBack(0);
    }

    public void SetCb() {
        _strCB = _json.GetVal("hybridcbfeaturefunc");
        OnCallBack(0);
    }

    public void GetGeoLocation() {
        AddToJsonCbBool(GeoConstants.KEY_GEO_START, false);
        OnCallBack(0);
    }
}
