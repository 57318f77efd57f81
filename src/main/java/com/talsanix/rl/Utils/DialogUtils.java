package com.talsanix.rl.Utils;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talsanix.rl.R;
import com.talsanix.rl.Services.WebView.WebViewService;

/**
 * Native alerts, one at a time. The "funcOk" and "funcReload" keys give an OK and a Reload button;
 * a button runs the function it names on the Json's service, when the Json has one.
 */
public class DialogUtils {
    private static AlertDialog _alertDialog = null;

    public static void ShowAlert(final Json json) {
        // Only one alert at a time: an open one is dismissed first.
        CloseAlert();
        // Not cancelable, so back and outside taps do nothing. With neither key set, only
        // CloseAlert removes the alert.
        AlertDialog.Builder builder = new AlertDialog.Builder(Shared.getInstance().GetMainActivity())
                .setTitle(json.GetVal("title"))
                .setMessage(json.GetVal("txt"))
                .setCancelable(false);
        // Both buttons use the positive slot, so when both keys are set, Reload replaces OK.
        AddButton(builder, json, "funcOk", R.string.but_ok);
        AddButton(builder, json, "funcReload", R.string.but_reload);
        _alertDialog = builder.show();
    }

    private static void AddButton(AlertDialog.Builder builder, final Json json, String strKey, int resId) {
        final String strFunc = json.GetVal(strKey);
        // GetVal gives "" for a missing key, so a missing key means no button.
        if (strFunc.length() == 0) {
            return;
        }
        builder.setPositiveButton(resId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A button click already dismisses the dialog, so only the reference is cleared.
                _alertDialog = null;
                WebViewService webViewService = json.GetWebViewService();
                if (webViewService != null) {
                    webViewService.ExecuteFunc(strFunc, json);
                }
            }
        });
    }

    /**
     * Shown only in debug mode.
     */
    public static void AlertDebug(Json json) {
        if (Shared.getInstance().IsDebugMode()) {
            // Overwrites any funcOk, so the button runs the function named "OK" on the Json's
            // service.
            json.AddToJson("funcOk", "OK");
            ShowAlert(json);
        }
    }

    public static void CloseAlert() {
        if (_alertDialog != null) {
            _alertDialog.dismiss();
            _alertDialog = null;
        }
    }
}
