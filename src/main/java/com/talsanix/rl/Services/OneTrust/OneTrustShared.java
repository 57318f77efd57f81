package com.talsanix.rl.Services.OneTrust;

import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;

/**
 * Process-wide OneTrust state: the SDK, whether OneTrust is enabled and was displayed, and the
 * button the user clicked. Update tells every listener that the consent state is ready.
 */
public class OneTrustShared {
	/**
	 * Created eagerly, so getInstance needs no null check.
	 */
	private static final OneTrustShared _Instance = new OneTrustShared();

	/**
	 * Feature n reads the consent of the n-th category.
	 */
	private static final String[] FEATURE_CATEGORIES = {
			OneTrustServiceConstants.Performance_C0002, OneTrustServiceConstants.Functional_C0003,
			OneTrustServiceConstants.Targeting_C0004, OneTrustServiceConstants.SocialMedia_C0005};

	private OTPublishersHeadlessSDK _otPublishersHeadlessSDK = null;
	/**
	 * Starts enabled, so until UpdateEnable(false) arrives, features wait for consent.
	 */
	private boolean _bEnable = true;
	private boolean _bDisplayed = false;
	private String _strButtonClick = "";

	private OneTrustShared() {
	}

	public static OneTrustShared getInstance() {
		return _Instance;
	}

	public void Init(OTPublishersHeadlessSDK otPublishersHeadlessSDK) {
		_otPublishersHeadlessSDK = otPublishersHeadlessSDK;
	}

	/**
	 * The SDK's own banner layout is used as it is.
	 */
	public void ConfigureOneTrustUI() {
	}

	public void UpdateEnable(boolean bEnable) {
		_bEnable = bEnable;
	}

	public void Update() {
		OneTrustInitiater.getInstance().sendEvent();
	}

	public boolean IsBrandDisable() {
		return false;
	}

	public boolean IsLocalParams() {
		return false;
	}

	/**
	 * Ignores case; null or any other text gives false.
	 */
	public boolean InProduction(String strVal) {
		return "true".equalsIgnoreCase(strVal);
	}

	public void SetOneTrustDisplayed() {
		_bDisplayed = true;
	}

	public boolean IsOneTrustDisplayed() {
		return _bDisplayed;
	}

	public void SetButtonClick(String strButtonClick) {
		_strButtonClick = strButtonClick;
	}

	public String GetButtonClick() {
		return _strButtonClick;
	}

	/**
	 * With OneTrust disabled every feature is on; with it enabled a feature is on once its category
	 * has consent.
	 */
	public boolean IsFeatureEnable(int nFeature) {
		if (!_bEnable) {
			return true;
		}
		// Enabled but Init not yet called: every feature stays off.
		if (_otPublishersHeadlessSDK == null) {
			return false;
		}
		// Only status 1 turns a feature on; -1 (not given yet) and 0 leave it off. An nFeature
		// outside 0-3 throws ArrayIndexOutOfBoundsException.
		return _otPublishersHeadlessSDK.getConsentStatusForGroupId(FEATURE_CATEGORIES[nFeature]) == 1;
	}

	/**
	 * "disabled", or the consent of each category, e.g. "C0002:1,C0003:0,C0004:1,C0005:0" (-1 when
	 * not given yet).
	 */
	public String GetStatus() {
		if (!_bEnable) {
			return "disabled";
		}
		StringBuilder status = new StringBuilder();
		for (String strCategory : FEATURE_CATEGORIES) {
			// Without the SDK every category reads -1.
			int nStatus = (_otPublishersHeadlessSDK == null) ? -1 : _otPublishersHeadlessSDK.getConsentStatusForGroupId(strCategory);
			// Puts a comma only between entries, so there is no leading or trailing comma.
			status.append(status.length() > 0 ? "," : "").append(strCategory).append(':').append(nStatus);
		}
		return status.toString();
	}
}
