/*
 * Drives the headless consent SDK. An Init method copies the enable, display, CDN, domain,
 * language, country and region values from the request JSON into fields. OpenOneTrust then waits
 * 200 ms and builds and starts the SDK on the UI thread with those fields. A successful start
 * configures the UI, waits for the WebView service and shows the banner when needed, while
 * disabled, failed or banner-less paths call OneTrustShared.Update. The constructor registers with
 * OneTrustInitiater so sendEvent makes OnOneTrustReady reply with consent data.
 */
package com.talsanix.rl.Services.OneTrust;

import com.talsanix.rl.MainActivity;
import com.talsanix.rl.Services.BaseService;
import com.talsanix.rl.Services.WebView.WebViewService;
import com.talsanix.rl.Utils.Json;
import com.talsanix.rl.Utils.Shared;
import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams;
import com.onetrust.otpublishers.headless.Public.OTCallback;
import com.onetrust.otpublishers.headless.Public.OTEventListener;
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

import java.util.Timer;
import java.util.TimerTask;

public class OneTrustBaseService  extends BaseService implements OneTrustListener {

	/**
	 * Null until InitOneWithParams runs; each run replaces it with a new instance.
	 */
	private OTPublishersHeadlessSDK _otPublishersHeadlessSDK = null;
	/**
	 * Shows the banner even when the SDK says the location does not call for it.
	 */
	protected boolean _bDisplayOneTrust = false;

	/**
	 * These stay empty unless an Init method runs while the service is enabled.
	 */
	private String _cdn = "";
	private String _domainId = "";
	private String _lang = "";
	private String _country = "";
	private String _region = "";

	public OneTrustBaseService(){
		// Listeners are never removed, so every instance built is told on each sendEvent.
		OneTrustInitiater.getInstance().addListener(this);

		SetValidFunctions(OneTrustServiceConstants.ONE_TRUST_INTERFACE_FUNCTIONS);

	}

	public void InitOneTrustBaseTest(){
		_bEnable	 	= _json.GetBoolVal(OneTrustServiceConstants.OT_ENABLE);

		// Turns the service on regardless of the request flag whenever this check returns true.
		if (OneTrustShared.getInstance().InProduction("false")){
			_bEnable = true;
		}

		// Shared state gets the flag before the early return, so a disabled run still reports
		// through Update.
		OneTrustShared.getInstance().UpdateEnable(_bEnable);

		if (_bEnable == false){
			OneTrustShared.getInstance().Update();
			return;
		}


		_bDisplayOneTrust = _json.GetBoolVal(OneTrustServiceConstants.OT_DISPLAY);
		_cdn			= _json.GetVal(OneTrustServiceConstants.OT_CDN);
		_domainId		= _json.GetVal(OneTrustServiceConstants.OT_DOMAIN_ID);
		_lang		    = _json.GetVal(OneTrustServiceConstants.OT_LANG);
		_country		= _json.GetVal(OneTrustServiceConstants.OT_COUNTRY);
		_region			= _json.GetVal(OneTrustServiceConstants.OT_REGION);

		// For test settings, a domain id of abc becomes abc-test, and the banner is always forced.
		_domainId += "-test";
		_bDisplayOneTrust = true;
	}


	public void InitOneTrustBase(){
		_bEnable	 	= _json.GetBoolVal(OneTrustServiceConstants.OT_ENABLE);

		OneTrustShared.getInstance().UpdateEnable(_bEnable);

		if (_bEnable == false){
			OneTrustShared.getInstance().Update();
			return;
		}


		_bDisplayOneTrust = _json.GetBoolVal(OneTrustServiceConstants.OT_DISPLAY);
		_cdn			= _json.GetVal(OneTrustServiceConstants.OT_CDN);
		_domainId		= _json.GetVal(OneTrustServiceConstants.OT_DOMAIN_ID);
		_lang		    = _json.GetVal(OneTrustServiceConstants.OT_LANG);
		_country		= _json.GetVal(OneTrustServiceConstants.OT_COUNTRY);
		_region			= _json.GetVal(OneTrustServiceConstants.OT_REGION);
		
	}

	public void OpenOneTrust() {
		if (OneTrustShared.getInstance().IsBrandDisable()){
			return;
		}

		OneTrustShared.getInstance().UpdateEnable(_bEnable);

		if (_bEnable == false){
			OneTrustShared.getInstance().Update();
			return;
		}

		// The one-shot timer cancels itself when it fires, and the task reads the fields at that
		// moment, so an Init call within the 200 ms still counts.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				timer.cancel();

				Shared.getInstance().GetMainActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {

						InitOneWithParams(_cdn,_domainId,_lang,_country,_region);
					}
				});
			}
		}, 200);

	}

	@Override
	public void OnOneTrustReady() {

		boolean bOpen = OneTrustShared.getInstance().IsOneTrustDisplayed();
		String strStatus = OneTrustShared.getInstance().GetStatus();
		String strClickBut = OneTrustShared.getInstance().GetButtonClick();


		String webData = GetOTConsentJSForWebView();
		webData = Shared.getInstance().EncodeUri(webData);

		// Replaces the request JSON, so values read from it earlier are no longer available.
		_json = GetInitJsonCb(null);
		_json.ChangeVal("cb",_strCB);
		_json.AddToJson("web_data", webData);
		_json.AddToJsonBool("onetrustdisplay", bOpen);
		_json.AddToJson("onetruststatus", strStatus);
		_json.AddToJson("onetrustbutclick", strClickBut);
		OnCallBack(0);

	}

	private boolean IsNotEmpty(String strVal){
		return Shared.getInstance().IsNotEmpty(strVal);
	}

	/**
	 * Returns null when both codes are empty and otherwise sets only the non-empty ones; for
	 * example, country US with an empty region gives params carrying just the country.
	 */
	private OTSdkParams GetOTSdkParams(final String countryCode, final String regionCode){
		if ((IsNotEmpty(countryCode) == false) && (IsNotEmpty(regionCode) == false)){
			return null;
		}

		OTSdkParams.SdkParamsBuilder builder = OTSdkParams.SdkParamsBuilder.newInstance();

		if (IsNotEmpty(countryCode) == true){
			builder.setOTCountryCode(countryCode);
		}

		if (IsNotEmpty(regionCode) == true){
			builder.setOTRegionCode(regionCode);
		}

		return builder.build();
	}


	private void OnReady(OTResponse response){

		// Success. Show banner UI
		Ready();
	}

	private void Ready(){
		WebViewService webViewService = (WebViewService) GetCurrentServiceByName("WebView");

		// Polls every 10 ms on the UI thread through fresh one-shot timers until the WebView
		// service reports ready.
		if (webViewService.IsReady() == false){
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					timer.cancel();

					Shared.getInstance().GetMainActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {

							Ready();
						}
					});
				}
			}, 10);

			return;
		}


		showBannerUI();

	}

	private void showBannerUI(){

		// Condition to check if banner should be shown according to location
		if (_otPublishersHeadlessSDK.shouldShowBanner() || _bDisplayOneTrust == true ) {

			MainActivity mainActivity = Shared.getInstance().GetMainActivity();
			_otPublishersHeadlessSDK.showBannerUI(mainActivity);

			OneTrustShared.getInstance().SetOneTrustDisplayed();

		}else{
			OneTrustShared.getInstance().Update();
		}
	}


	private void InitOneWithParams(final String cdn, final String domainId, final String lang, final String country, final String region) {

		MainActivity mainActivity = Shared.getInstance().GetMainActivity();
		// May be null when country and region are both empty; it is passed to startSDK as is.
		OTSdkParams otSdkParams = GetOTSdkParams(country, region);
		_otPublishersHeadlessSDK = new OTPublishersHeadlessSDK(mainActivity);
		OneTrustShared.getInstance().Init(_otPublishersHeadlessSDK);
		OneTrustEvents otEvents = new OneTrustEvents();
		OTEventListener otEventListener = otEvents.getOTEventListener();
		// Routes banner and preference button clicks into OneTrustShared through OneTrustEvents.
		_otPublishersHeadlessSDK.addEventListener(otEventListener);


		_otPublishersHeadlessSDK.startSDK(
			cdn,
			domainId,
			lang,
			otSdkParams,
			new OTCallback() {

				@Override
				public void onSuccess(OTResponse response) {
					OneTrustShared.getInstance().ConfigureOneTrustUI();
					OnReady(response);
				}

				@Override
				public void onFailure(OTResponse response) {

					// A failure only updates shared state; the SDK is not retried.
					OneTrustShared.getInstance().Update();
				}
		});
	}


	public String GetOTConsentJSForWebView(){
		String webData = "";

		if (_otPublishersHeadlessSDK != null){
			webData = _otPublishersHeadlessSDK.getOTConsentJSForWebView();
		}

		return webData;
	}

	/**
	 * Default request used by OneTrustService when OneTrustShared reports local params: enabled, a
	 * fixed CDN host, an empty domain id and English, with the display, country and region keys
	 * left out.
	 */
	protected void InitLocalParams(){

		if (OneTrustShared.getInstance().IsBrandDisable()){
			return;
		}

		_json = new Json();
		_json.AddToJsonBool(OneTrustServiceConstants.OT_ENABLE, true);
		_json.AddToJson(OneTrustServiceConstants.OT_CDN, "cdn.cookielaw.org");
		_json.AddToJson(OneTrustServiceConstants.OT_DOMAIN_ID, "");
		_json.AddToJson(OneTrustServiceConstants.OT_LANG, "en");
	}
}
