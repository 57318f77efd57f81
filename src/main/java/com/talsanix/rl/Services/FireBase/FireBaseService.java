/*
 * Answers GetData at once when the instance ID is ready; otherwise stores the request's cb value
 * so the base class replies when the ID arrives.
 */
package com.talsanix.rl.Services.FireBase;

public class FireBaseService extends FireBaseBaseService
{
    public FireBaseService ()
    {
    	SetValidFunctions(FireBaseServiceConstants.FIREBASE_INTERFACE_FUNCTIONS);
    }

    public void GetData ()
    {
    	if(!IsReady())
		{
			_strCB = _json.GetVal("cb");
		}
		else
		{
			FillData();

			OnCallBack(0);
		}
    }
    
}
