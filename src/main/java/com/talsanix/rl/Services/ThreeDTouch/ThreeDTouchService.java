/*
 * Exposes the five shortcut calls named in THREE_D_TOUCH_INTERFACE_FUNCTIONS; the service is
 * enabled, but each call's body only answers through OnCallBack(0) and reads no request data.
 */
package com.talsanix.rl.Services.ThreeDTouch;

public class ThreeDTouchService extends ThreeDTouchBaseService {
	public ThreeDTouchService(){
        super();
        _bEnable = true;
        SetValidFunctions(ThreeDTouchConstants.THREE_D_TOUCH_INTERFACE_FUNCTIONS);
    }

    public void InitShortcuts() {
        OnCallBack(0);
    }

    public void UpdateShortcut() {
        OnCallBack(0);
    }

    public void DeleteShortcut() {
        OnCallBack(0);
    }

    public void DeleteAllShortcuts() {
        OnCallBack(0);
    }

    public void GetLaunchShortcut() {
        OnCallBack(0);
    }
}
