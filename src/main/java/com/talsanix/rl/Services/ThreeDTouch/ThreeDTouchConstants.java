/*
 * Holds the comma-separated method list the 3D-touch service registers as callable, plus string
 * keys and integer codes for shortcut handling.
 */
package com.talsanix.rl.Services.ThreeDTouch;

public class ThreeDTouchConstants {
	/**
	 * Each name matches a public no-argument method of ThreeDTouchService.
	 */
	public static final String THREE_D_TOUCH_INTERFACE_FUNCTIONS =  "InitShortcuts,UpdateShortcut,DeleteShortcut,DeleteAllShortcuts,GetLaunchShortcut";

	public static final String ACT_DEL =  "_#_#_";
	public static final String KEY_ACTION = "action";
	public static final String KEY_CAPTION = "caption";
	public static final String KEY_VAL = "val";

    public static final int SHORTCUT_DELETE = 0;
    public static final int SHORTCUT_INIT = 1;
    public static final int SHORTCUT_3D_INIT = 2;

}
