package com.talsanix.rl.Services.OnDemandNyx;

import com.talsanix.rl.Services.BaseService;

public class OnDemandNyxService  extends BaseService {

    public OnDemandNyxService() {
        super();

        // _bEnable is never set here, unlike in the other services.
        SetValidFunctions(OnDemandNyxConstants.ON_DEMAND_NYX_INTERFACE_FUNCTIONS);
    }
    
    public void Close() {
    	OnCallBack(0);
    }
    
}
