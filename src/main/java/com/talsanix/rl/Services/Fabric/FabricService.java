/*
 * Registers AddEvents as the bridge call that logs the request JSON as a Firebase event and then
 * calls back.
 */
package com.talsanix.rl.Services.Fabric;

public class FabricService extends FabricBaseService
{

	public FabricService ()
    {
    	_bEnable     = true;
		SetValidFunctions(FabricServiceConstants.FABRIC_INTERFACE_FUNCTIONS);
    }

    public void AddEvents()
    {
        	AddFBEvents(_json);
    	
        	OnCallBack(0);
    }
}
