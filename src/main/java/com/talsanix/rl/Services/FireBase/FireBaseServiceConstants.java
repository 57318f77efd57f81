/*
 * Lists GetData as the single function the Firebase service accepts from the bridge.
 */
package com.talsanix.rl.Services.FireBase;

public class FireBaseServiceConstants
{
	public static final String FIREBASE_INTERFACE_FUNCTIONS 	= "GetData";
	
}
