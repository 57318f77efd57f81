/*
 * Comma-separated function names that OnDemandNyxService registers as callable.
 */
package com.talsanix.rl.Services.OnDemandNyx;

public class OnDemandNyxConstants {
	
	public final static String ON_DEMAND_NYX_INTERFACE_FUNCTIONS = "SetCb,Navigate,Close,ChangeHeaderHeight";

}
