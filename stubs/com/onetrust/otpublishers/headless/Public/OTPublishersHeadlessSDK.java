// Stand-in for the OneTrust consent SDK, which no registry serves here. It keeps the consent of
// each category on the device, shows a plain banner whose buttons record the choice and tell the
// event listener, and builds the consent script for web views from that state. There is no
// server: startSDK answers from its inputs.
package com.onetrust.otpublishers.headless.Public;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams;
import com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

import org.json.JSONObject;

public class OTPublishersHeadlessSDK {
    /** C0001 (strictly necessary) always has consent; the others follow the user's choice. */
    private static final String[] GROUPS = {"C0001", "C0002", "C0003", "C0004", "C0005"};
    private final SharedPreferences prefs;
    private OTEventListener listener;
    private boolean started;

    public OTPublishersHeadlessSDK(Context context) {
        prefs = context.getSharedPreferences("ot_stub_consent", Context.MODE_PRIVATE);
    }

    public void addEventListener(OTEventListener otEventListener) {
        listener = otEventListener;
    }

    /** Fails when the CDN or the domain id is missing, else succeeds with the inputs as data. */
    public void startSDK(String cdn, String domainId, String lang, OTSdkParams params, OTCallback callback) {
        if (cdn == null || cdn.isEmpty() || domainId == null || domainId.isEmpty()) {
            callback.onFailure(new OTResponse("OT_ERROR", 400, "Missing cdn or domain id", ""));
            return;
        }
        // The OneTrust SDK downloads its data from the CDN here; this stub makes no request and
        // answers with its own inputs.
        JSONObject data = new JSONObject();
        try {
            data.put("cdn", cdn).put("domainId", domainId).put("lang", lang);
            if (params != null) {
                data.put("country", params.getOTCountryCode()).put("region", params.getOTRegionCode());
            }
        } catch (Exception e) {
        }
        started = true;
        callback.onSuccess(new OTResponse("OT_SUCCESS", 200, "Data download successful", data.toString()));
    }

    /** True once started while the user has not chosen yet. */
    public boolean shouldShowBanner() {
        return started && !prefs.contains(GROUPS[1]);
    }

    public void showBannerUI(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("We use cookies to run and improve this app.")
                .setCancelable(false)
                .setPositiveButton("Accept All", (dialog, which) -> choose(true))
                .setNegativeButton("Reject All", (dialog, which) -> choose(false))
                .show();
        if (listener != null) {
            listener.onShowBanner(new OTUIDisplayReason(101, "Banner shown on request"));
        }
    }

    private void choose(boolean accept) {
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 1; i < GROUPS.length; i++) {
            editor.putInt(GROUPS[i], accept ? 1 : 0);
        }
        editor.commit();
        if (listener != null) {
            listener.onHideBanner();
            if (accept) {
                listener.onBannerClickedAcceptAll();
            } else {
                listener.onBannerClickedRejectAll();
            }
        }
    }

    /** 1 consent given, 0 refused, -1 not chosen yet or unknown group. */
    public int getConsentStatusForGroupId(String groupId) {
        if (GROUPS[0].equals(groupId)) {
            return 1;
        }
        return prefs.getInt(groupId, -1);
    }

    /** A script that hands the consent of each group to the page. */
    public String getOTConsentJSForWebView() {
        StringBuilder groups = new StringBuilder();
        for (String group : GROUPS) {
            groups.append(groups.length() > 0 ? "," : "").append(group).append(':').append(getConsentStatusForGroupId(group));
        }
        return "window.OTExternalConsent = {\"groups\":\"" + groups + "\"};";
    }
}
