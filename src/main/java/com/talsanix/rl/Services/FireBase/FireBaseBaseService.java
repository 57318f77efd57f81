/*
 * Reports the Firebase app ID and app instance ID to the bridge and ties analytics collection and
 * consent to OneTrust feature 2. The constructor registers for OneTrust readiness, reads the app
 * ID and requests the instance ID asynchronously. If the feature is off, collection is disabled
 * and all four consent types are denied. When OneTrust later reports ready with the feature on,
 * collection is enabled and consent granted. A request that arrives before the instance ID is
 * known leaves its callback name, and the completion handler answers it once the ID arrives.
 */
package com.talsanix.rl.Services.FireBase;

import com.talsanix.rl.Services.BaseService;
import com.talsanix.rl.Services.OneTrust.OneTrustInitiater;
import com.talsanix.rl.Services.OneTrust.OneTrustListener;
import com.talsanix.rl.Services.OneTrust.OneTrustShared;
import com.talsanix.rl.Utils.Json;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType;

import java.util.EnumMap;
import java.util.Map;

public class FireBaseBaseService extends BaseService implements OneTrustListener
{
	protected String                  _strInstanceID = "";
	protected String                  _strAppId 	 = "";
	protected boolean                 _bIsReady = false;
	private FirebaseAnalytics          _analytics = null;

	public FireBaseBaseService()
   	{
		OneTrustInitiater.getInstance().addListener(this);

		GetAppId();
		// This must run before the feature check below because it creates the _analytics object
		// that SetAnalyticsCollectionEnabled uses.
		InitInstanceID();

		if(!OneTrustShared.getInstance().IsFeatureEnable(2))
			SetAnalyticsCollectionEnabled(false);
	}

	@Override
	public void OnOneTrustReady()
	{
		// Only enabling happens here; a disabled feature keeps the state set in the constructor.
		if(OneTrustShared.getInstance().IsFeatureEnable(2))
			SetAnalyticsCollectionEnabled(true);
	}

	private void UpdateUserConsent(boolean userConsent)
	{
		// One status is applied to analytics storage, ad storage, ad user data and ad
		// personalization alike.
		final ConsentStatus consent =
				userConsent ? ConsentStatus.GRANTED : ConsentStatus.DENIED;
		final Map<ConsentType, ConsentStatus> consentMap = new EnumMap<>(ConsentType.class);
		consentMap.put(ConsentType.ANALYTICS_STORAGE, consent);
		consentMap.put(ConsentType.AD_STORAGE, consent);
		consentMap.put(ConsentType.AD_USER_DATA, consent);
		consentMap.put(ConsentType.AD_PERSONALIZATION, consent);
		_analytics.setConsent(consentMap);
	}

	private void SetAnalyticsCollectionEnabled(boolean enabled)
	{
		_analytics.setAnalyticsCollectionEnabled(enabled);
		UpdateUserConsent(enabled);
	}

	public String GetAppId()
	{
		try
		{
			// Any exception, such as FirebaseApp not being initialized, is swallowed and the ID
			// stays empty.
			_strAppId = FirebaseApp.getInstance().getOptions().getApplicationId();
		}
		catch (Exception e)
		{}

		return _strAppId;
	}

	private void InitInstanceID()
	{
		try
		{
			_analytics = FirebaseAnalytics.getInstance(_LogicControler.getApplicationContext());
			_analytics.getAppInstanceId().addOnCompleteListener(new OnCompleteListener<String>()
																	{
																		@Override
																		public void onComplete(Task<String> task)
																		{
																			// On failure nothing changes, so _bIsReady stays
																			// false and later GetData calls keep only storing
																			// their callback name.
																			if (task.isSuccessful())
																			{
																				_strInstanceID = task.getResult();

																				// Set before UpdataData so that the pending request
																				// and all later ones are answered with the ID.
																				_bIsReady = true;

																				UpdataData();
																			}
																		}
																	});
		}
		catch (Exception e)
		{}

	}

	private void UpdataData()
	{
		// A callback name exists only if a request came in before the ID was ready; the reply is
		// built on a fresh Json that carries that name under cb.
		if(_strCB.length() > 0)
		{
			_json = new Json();

			_json.ChangeVal("cb", _strCB);

			FillData();

			OnCallBack(0);
		}
	}

	protected void FillData()
	{
		_json.AddToJson("fbInstanceId", _strInstanceID);
    	_json.AddToJson("fbAppId", _strAppId);
	}

	public String GetInstanceID()
	{
		return _strInstanceID;
	}

	protected boolean  IsReady ()
	{
		return _bIsReady;
	}
}
