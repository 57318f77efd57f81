package com.talsanix.rl.Services.OneTrust;

import android.util.Log;

import com.onetrust.otpublishers.headless.Public.OTEventListener;
import com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason;

/**
 * Builds the SDK event listener. Only accept, reject and confirm clicks reach shared state; the
 * other events are just logged.
 */
public class OneTrustEvents {
	private static final String LOG_TAG = "OneTrustEvents";

	public OTEventListener getOTEventListener() {
		return new OTEventListener() {

			// Banner Callbacks.
			@Override
			public void onShowBanner(OTUIDisplayReason otUIDisplayReason) {
				// OT Sdk shows the banner UI.
				Log.i(LOG_TAG, "onShowBanner called.");
				Log.i(LOG_TAG, "Log banner shown reason : " + otUIDisplayReason.logReason());
			}

			@Override
			public void onHideBanner() {
				// OT Sdk hides the Banner UI.
				Log.i(LOG_TAG, "onHideBanner called.");
			}

			@Override
			public void onBannerClickedAcceptAll() {
				// User clicks on Banner AllowAll button & OT Sdk records the Users AllowAll event.
				OnButClick("BannerAccept");

				Log.i(LOG_TAG, "onBannerClickedAcceptAll called.");
			}

			@Override
			public void onBannerClickedRejectAll() {
				// User clicks on Banner RejectAll button & OT Sdk records the Users RejectAll event.
				OnButClick("BannerReject");

				Log.i(LOG_TAG, "onBannerClickedRejectAll called.");
			}

			// Preference Center Callbacks
			@Override
			public void onShowPreferenceCenter(OTUIDisplayReason otUIDisplayReason) {
				// User clicks on Preference Center button and the OT Sdk shows the Preference Center UI.
				Log.i(LOG_TAG, "onShowPreferenceCenter called.");
				Log.i(LOG_TAG, "Log PC shown reason : " + otUIDisplayReason.logReason());
			}

			@Override
			public void onHidePreferenceCenter() {
				// OT Sdk hides the Preference Center UI.
				Log.i(LOG_TAG, "onHidePreferenceCenter called.");
			}

			@Override
			public void onPreferenceCenterAcceptAll() {
				// User clicks on PC AllowAll button and OT Sdk records the User's AllowAll event.
				OnButClick("PreferenceAccept");

				Log.i(LOG_TAG, "onPreferenceCenterAcceptAll called.");
			}

			@Override
			public void onPreferenceCenterRejectAll() {
				// User clicks on PC RejectAll button and OT Sdk records the User's RejectAll event.
				OnButClick("PreferenceReject");

				Log.i(LOG_TAG, "onPreferenceCenterRejectAll called.");
			}

			@Override
			public void onPreferenceCenterConfirmChoices() {
				// User clicks on PC Confirm button and OT Sdk records the User's Confirm event.
				OnButClick("PreferenceConfirm");

				Log.i(LOG_TAG, "onPreferenceCenterConfirmChoices called.");
			}

			//Vendor List Callbacks
			@Override
			public void onShowVendorList() {
				// OT SDK shows the VendorList.
				Log.i(LOG_TAG, "onShowVendorList called.");
			}

			@Override
			public void onHideVendorList() {
				// OT SDK hides the VendorList.
				Log.i(LOG_TAG, "onHideVendorList called.");
			}

			@Override
			public void onVendorConfirmChoices() {
				// User clicks on Confirm button on the VendorList's page and OT Sdk records the Users Confirm event.
				Log.i(LOG_TAG, "onVendorConfirmChoices called.");
			}

			@Override
			public void allSDKViewsDismissed(String dismissedType) {
				// OT Sdk's views are dismissed.
				Log.i(LOG_TAG, "All SDK views dismissed called. Interaction type : " + dismissedType);
				// The dismiss type is compared ignoring case.
				if ("Banner - Back".equalsIgnoreCase(dismissedType)) {
					Log.i(LOG_TAG, "Banner back button clicked, inform the user app will close if consent not given.");
				}
			}

			@Override
			public void onSDKNoAction(String interactionType) {
				// OT Sdk's is dismissed with 'No Action' performed.
				Log.i(LOG_TAG, "On SDK NoAction called. Interaction type : " + interactionType);
			}

			@Override
			public void onVendorListVendorConsentChanged(String id, int status) {
				Log.i(LOG_TAG,
						"onVendorListVendorConsentChanged called. vendorId = " + id + " consentStatus = " + status);
			}

			@Override
			public void onVendorListVendorLegitimateInterestChanged(String id, int status) {
				Log.i(LOG_TAG,
						"onVendorListVendorLegitimateInterestChanged called. vendorId = " + id
								+ " legitInterest = " + status);
			}

			@Override
			public void onPreferenceCenterPurposeConsentChanged(String id, int status) {
				Log.i(LOG_TAG,
						"onPreferenceCenterPurposeConsentChanged called. " + " PurposeID = " + id
								+ " consentStatus = " + status);
			}

			@Override
			public void onPreferenceCenterPurposeLegitimateInterestChanged(String id, int status) {
				Log.i(LOG_TAG,
						"onPreferenceCenterPurposeLegitimateInterestChanged called. PurposeID = " + id
								+ " legitInterest = " + status);
			}

			@Override
			public void onVendorListVendorConsentChanged(String vendorListType, String vendorId,
														 int consentValue) {
				Log.i(LOG_TAG,
						"onVendorListVendorConsentChanged called.vendorList type = " + vendorListType
								+ "  vendorId = " + vendorId + " consentStatus = " + consentValue);
			}
		};
	}

	/**
	 * Records the clicked button and then updates shared state, in that order, so whatever runs on
	 * the update can read this click.
	 */
	private void OnButClick(String strClickBut){
		OneTrustShared.getInstance().SetButtonClick(strClickBut);
		OneTrustShared.getInstance().Update();
	}

}
