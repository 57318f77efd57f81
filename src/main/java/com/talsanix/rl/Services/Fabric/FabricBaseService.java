/*
 * Forwards analytics events from a bridge request to Firebase Analytics. AddFBEvents takes the
 * event name from the evName key, copies every pair in the fb_ key group into a Bundle as strings,
 * and logs the event. The Firebase instance is obtained in the constructor from the main
 * activity's application context.
 */
package com.talsanix.rl.Services.Fabric;

import android.os.Bundle;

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
		String strEvName = json.GetVal(FabricServiceConstants.FB_EV_NAME);

		Bundle bundle = new Bundle();
		// Each group entry is read as an array holding the parameter name at FB_KEY and its value
		// at FB_VAL.
		for (String[] keyVal : json.GetGrupKeys(FabricServiceConstants.FB_KEYS)) {
			bundle.putString(keyVal[FabricServiceConstants.FB_KEY], keyVal[FabricServiceConstants.FB_VAL]);
		}
		_mFirebaseAnalytics.logEvent(strEvName, bundle);
	}

	//===================================================================================
	public void AddEvent(String strDimension, String strValue, String strData)
	{
	}
}
