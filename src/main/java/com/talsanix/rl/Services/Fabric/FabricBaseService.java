package com.talsanix.rl.Services.Fabric;

import com.talsanix.rl.Services.BaseService;
import com.talsanix.rl.Utils.Json;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FabricBaseService extends BaseService
{
	protected FirebaseAnalytics _mFirebaseAnalytics = null;

	public FabricBaseService ()
	{
		_mFirebaseAnalytics = FirebaseAnalytics.getInstance(_LogicControler.GetMainActivity().getApplicationContext());
	}

	public void AddFBEvents(Json json)
	{
		json.GetVal(FabricServiceConstants.FB_EV_NAME);

		json.GetGrupKeys(FabricServiceConstants.FB_KEYS);
	}

	//===================================================================================
	public void AddEvent(String strDimension, String strValue, String strData)
	{
	}
}
