/*
 * Answers a GetInfo call by adding the inherited emulator flag and three root-check flags to the
 * callback JSON, each under its key from DeviceDetectionConstants, and then invoking
 * OnCallBack(0).
 */
package com.talsanix.rl.Services.DeviceDetection;

public class DeviceDetectionService extends DeviceDetectionBaseService  
{    
	public void GetInfo  ()
    {        
		AddToJsonCbBooltruefalse(DeviceDetectionConstants.KEY_IS_EMULATOR, 	_bIsEmulator);
		AddToJsonCbBooltruefalse(DeviceDetectionConstants.KEY_IS_ROOT_1, 	_bIsRootMethod1);
		AddToJsonCbBooltruefalse(DeviceDetectionConstants.KEY_IS_ROOT_2, 	_bIsRootMethod2);
		AddToJsonCbBooltruefalse(DeviceDetectionConstants.KEY_IS_ROOT_3, 	_bIsRootMethod3);
				
		OnCallBack(0);
    }
}
