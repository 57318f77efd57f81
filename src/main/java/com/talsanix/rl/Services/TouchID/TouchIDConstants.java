/*
 * Names the callable Touch ID service methods, the storage keys for the encrypted token and random
 * number, the JSON reply keys, and the negative error codes the prompts report.
 */
package com.talsanix.rl.Services.TouchID;

public class TouchIDConstants {
	/**
	 * Each name matches a public no-argument method of TouchIDService.
	 */
	public static final String TOUCH_ID_INTERFACE_FUNCTIONS =  "Open,SetToken,GetToken,ClearAll,IsTouchIdSuported,GetParamsForToken,SetSupportedFaceId,IsOpenSettings";
	
    public static final String TOKEN_KEY = "loginkeycgp";
    public static final String RAND_NUM = "randnumlogincgp";

    public static final String KEY_SUCCESS = "success";
    public static final String KEY_REASON = "reason";
    public static final String KEY_TOKEN = "touch_token";
    public static final String KEY_TOUCH_ENABLE = "touchenable";

    /**
     * These are reported as the reason in OnPopUpClose: -1 for other errors, -2 for cancels and -8
     * for lockout, while success reports 0.
     */
    public static final int KEY_EROR_FAILD = -1;
    public static final int KEY_EROR_CANCEL = -2;
    public static final int KEY_EROR_CANCEL_SRC = 13;
    public static final	int KEY_EROR_LOCK_OUT = -8;


    public static final String KEY_DEVICE_ID = "DeviceId";
    public static final String KEY_BUNDLE_ID = "BundleId";

}
