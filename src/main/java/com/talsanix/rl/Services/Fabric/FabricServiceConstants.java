/*
 * Holds the bridge function name, JSON keys for event names, the fb_ group prefix for event
 * parameters, and the positions of name and value in each parameter pair.
 */
package com.talsanix.rl.Services.Fabric;

public class FabricServiceConstants
{
	public static final String FABRIC_INTERFACE_FUNCTIONS 	= "AddEvents";
	
	public static final String FB_EV_NAME 			= "evName";
	public static final String FB_EV_CONNECTION 	= "InternetConnection";
	public static final String FB_EV_ERROR 			= "evError";
	public static final String FB_EV_DISPLAY_TIME 	= "DisplayTime";
	
	public static final String FB_KEYS 				= "fb_";
	public static final String FB_TIME 				= "fb_time";
	public static final String FB_URL 				= "fb_url";
	/**
	 * Index 0 holds the parameter name and index 1 its value in each pair returned for the fb_
	 * group.
	 */
	public static final int	   FB_KEY 				= 0;
	public static final int	   FB_VAL 				= 1;
	public static final int	   FB_MAX 				= 100;
	
}
