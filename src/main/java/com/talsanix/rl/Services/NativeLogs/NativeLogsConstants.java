/*
 * Function list, plus the callback key and the writeToLog name that log records carry.
 */
package com.talsanix.rl.Services.NativeLogs;

public class NativeLogsConstants {

	public static final String NATIVE_LOGS_INTERFACE_FUNCTIONS = "SetCb";
	public static final String NATIVE_LOG_CB_FN = "cbfn";
	public static final String WRITE_TO_LOG_FN = "writeToLog";

}
