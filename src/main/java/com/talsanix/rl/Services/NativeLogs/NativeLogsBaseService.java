/*
 * Builds a log record from category, action, label and level with an empty value, tags it with the
 * writeToLog name and the stored callback, and passes it to the controller's global script call.
 */
package com.talsanix.rl.Services.NativeLogs;

import com.talsanix.rl.Services.BaseService;
import com.talsanix.rl.Utils.Json;

public class NativeLogsBaseService extends BaseService{

	public void OnWriteToLog(String category, String action,String label,String level){

		Json json = new Json();
		json.AddToJson("logcategory", category);
		json.AddToJson("logaction", action);
		json.AddToJson("loglabel", label);
		json.AddToJson("loglevel", level);
		json.AddToJson("logvalue", "");
		json.AddToJson(NativeLogsConstants.NATIVE_LOG_CB_FN, NativeLogsConstants.WRITE_TO_LOG_FN);
		// Uses the name saved by SetCb, so records sent before SetCb carry whatever _strCB held at
		// that point.
		json.AddToJson("hybridcbfeaturefunc", _strCB);
		
		_LogicControler.CallJavaScriptGlobal(json);
		
	}
}
