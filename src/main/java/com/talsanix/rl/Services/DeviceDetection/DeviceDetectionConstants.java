/*
 * Names the bridge function exposed by the device detection service and the JSON keys under which
 * its emulator flag and three root-check flags are reported.
 */
package com.talsanix.rl.Services.DeviceDetection;

public class DeviceDetectionConstants 
{
    public static final String DEVICE_DETECTION_INTERFACE_FUNCTIONS = "GetInfo";

    public static final String  KEY_IS_EMULATOR				  	= "IsEmulator";
    public static final String  KEY_IS_ROOT_1			  		= "IsRootMethod1";
    public static final String  KEY_IS_ROOT_2			  		= "IsRootMethod2";
    public static final String  KEY_IS_ROOT_3			  		= "IsRootMethod3";
}
