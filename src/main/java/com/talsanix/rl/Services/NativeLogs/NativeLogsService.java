/*
 * Enables logging and exposes SetCb, which saves the callback name OnWriteToLog later uses and
 * replies with 0.
 */
package com.talsanix.rl.Services.NativeLogs;

public class NativeLogsService  extends NativeLogsBaseService {

	public NativeLogsService() {
		super();

		_bEnable = true;
		SetValidFunctions(NativeLogsConstants.NATIVE_LOGS_INTERFACE_FUNCTIONS);
	}
	
	public void SetCb() {
		_strCB = _json.GetVal("hybridcbfeaturefunc");
		OnCallBack(0);
	}
	
}
