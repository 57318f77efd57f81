/*
 * Entry point for info requests: SetUrl forwards the request JSON to the WebView service's
 * UpdateUrl, and GetAllInfo runs the requested InfoBaseService getters by name.
 */
package com.talsanix.rl.Services.Info;

import com.talsanix.rl.Utils.Shared;

import java.util.Arrays;
import java.util.List;

public class InfoService extends InfoBaseService {

    public InfoService() {
        _bEnable = true;
        SetValidFunctions(InfoConstants.INFO_INTERFACE_FUNCTIONS);
    }

    public void SetUrl(){
        GetWebViewService().UpdateUrl(_json);
        OnCallBack(0);
    }

    public void GetAllInfo(){
        _bCallBack = false;
        String inf = _json.GetVal("data");

        inf = Shared.getInstance().IsStrEquals(inf,InfoConstants.INFO_ALL)?InfoConstants.INFO_ALL_FN : inf;
        String[] arr = inf.split(",");
        List<String> infoFunctions = Arrays.asList(InfoConstants.INFO_ALL_FN.split(","));
        // Names not in INFO_ALL_FN are skipped and duplicates run again, so "GetVer,Nope,GetVer"
        // executes GetVer twice.
        for (String func :arr) {
            if (infoFunctions.contains(func)) {
                ExecuteFunc(func,_json);
            }
        }
        OnCallBack(0);
    }

}
