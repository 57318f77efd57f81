/*
 * Dispatches the general bridge calls listed in GeneralServiceConstants. Each one reads its
 * arguments from the request JSON and ends with OnCallBack(0), except CloseApp, which exits the
 * app. InitHybrid asks the logic controller for all services, SetCallBack stores the page's global
 * callback name, and the rest show alerts or open mail, links or settings.
 */
package com.talsanix.rl.Services.General;

import android.content.Intent;

import com.talsanix.rl.Utils.Json;
import com.talsanix.rl.Utils.Shared;

public class GeneralService extends GeneralBaseService  
{    
    public GeneralService ()
    {
    	_bEnable     = true;
		SetValidFunctions(GeneralServiceConstants.GENERAL_INTERFACE_FUNCTIONS);
    }	
   
    public void InitHybrid()
    {   	
    	// The callback JSON is replaced with whatever the controller builds from the request.
    	_jsonCb = _LogicControler.GetAllServices(_json);

        OnCallBack(0);
    }
	public void GetSmartLink()
	{
		_json.AddToJson("smartlink", "https://smartlink.example/app");

		OnCallBack(0);
	}

	/**
	 * Orientation is not changed; the page only receives its callback.
	 */
	public void  	SetRotation()
	{
		OnCallBack(0);
	}


	public void  	Alert()
	{
		String strMsg = _json.GetVal("msg");

		// A new Json is built for the alert so that only the message and the OK entry are passed
		// to the controller.
		Json json = new Json();
		json.AddToJson("txt", strMsg);
		json.AddToJson("funcOk",  "OK");

		_LogicControler.ShowAlert(json);

		OnCallBack(0);
	}
    
    public void SetCallBack()
    {
    	String strCB = _json.GetVal("hybridcb");
    	
    	_LogicControler.SetHybridGlobalCB(strCB);
    	
    	OnCallBack(0);
    }
    
    public void OpenMail()
    {
    	String strData = _json.GetVal("data");
    	String strMailTo = _json.GetVal("mailto");
    			
    	// The body arrives URI-encoded and is decoded before the mail app is opened.
    	strData = Shared.getInstance().DecodeUri(strData);
    	Shared.getInstance().OpenExternalMail(strData, strMailTo);
    	
		OnCallBack(0);
    }
    
    public void OpenExternalLink()
    {
    	String strData  = _json.GetVal("data");    	
    	Shared.getInstance().OpenExternalLink(strData);
    	
    	OnCallBack(0);
    }
    
    public void OpenSettings()
    {
    	try
		{
	    	String strData  = _json.GetVal("data");
	    		
	    		// The data value is used as the intent action; an unknown action throws, the error
	    		// is logged, and the callback still fires.
	    		Intent intent = new Intent(strData);
		    	// NEW_TASK is needed because the activity is started from the application context
		    	// rather than from an activity.
		    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        _LogicControler.getApplicationContext().startActivity(intent);
		}
		catch (Exception e)
		{
			String strErr = e.toString();
			Shared.getInstance().SEND_TO_LOG("Hybrid_GENERAL", "OpenSettings ", strErr, 5);
		}

		OnCallBack(0);
    }
    
    public void CloseApp()
    {
    	// No callback is sent, since the app exits.
    	Shared.getInstance().Exit();
    } 
}
