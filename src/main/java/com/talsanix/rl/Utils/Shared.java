/*
 * Holds one lazily created instance whose fields the rest of the app sets and reads.
 * SetMainActivity must come first, since most helpers reach resources, strings, logging and new
 * activities through that activity. SetConfig stores the page's pinning, inject and cipher
 * switches, which IsCheckLink, IsCheckInject and IsCipher read back. The other helpers are small
 * string, URI, hash and time conversions, plus scheme checks that pass links on to other apps.
 */
package com.talsanix.rl.Utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.talsanix.rl.LogicControler;
import com.talsanix.rl.MainActivity;
import com.talsanix.rl.Services.OneTrust.OneTrustService;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;

/**
 * Process-wide state and helpers: the main activity, the configuration sent by the page (pinning,
 * inject check, cipher), the screen size and the hand-off of links to other apps.
 */
public class Shared {
    private static Shared _instance = null;
    private MainActivity _mainActivity = null;
    /**
     * Follows onActivityStart and onActivityStop and stays false until the first start.
     */
    private boolean _bActivityRunning = false;
    private boolean _bDebugMode = false;
    private boolean _bTestCert = false;
    private String _strPinHost = "";
    private String _strPinCertKey = "";
    private boolean _bPinEnable = false;
    private boolean _bCheckInject = false;
    private boolean _bCipher = false;
    private int _nScreenWidth = 0;
    private int _nScreenHeight = 0;
    private String _strGlobalParamsKey = null;
    private String _strGlobalParamsVal = null;
    private WebView _tempWebView = null;
    private boolean _bSecondWebViewOpen = false;

    private Shared() {
    }

    public static Shared getInstance() {
        if (_instance == null) {
            _instance = new Shared();
        }
        return _instance;
    }

    /**
     * The screen size starts from the display and then follows SetScreenSize.
     */
    public void SetMainActivity(MainActivity mainActivity) {
        _mainActivity = mainActivity;
        DisplayMetrics metrics = mainActivity.getResources().getDisplayMetrics();
        // Display metrics are in pixels and match the orientation at the moment of the call.
        SetScreenSize(metrics.widthPixels, metrics.heightPixels);
    }

    public MainActivity GetMainActivity() {
        return _mainActivity;
    }

    public String GetString(int resId) {
        return _mainActivity.getString(resId);
    }

    public String getPackageName() {
        return _mainActivity.getPackageName();
    }

    /**
     * Ends the app the way Android does: every activity of the task finishes.
     */
    public void Exit() {
        // Before SetMainActivity there is nothing to finish, so the call does nothing.
        if (_mainActivity != null) {
            _mainActivity.finishAffinity();
        }
    }

    public void onActivityStart() {
        _bActivityRunning = true;
    }

    public void onActivityStop() {
        _bActivityRunning = false;
    }

    public boolean IsActivityRunning() {
        return _bActivityRunning;
    }

    public boolean IsStrEquals(String str1, String str2) {
        // A null first string is never equal, even to a null second one; a null second string
        // gives false through equals.
        return (str1 != null) && str1.equals(str2);
    }

    public boolean IsUrlEquals(String str1, String str2) {
        // Case is ignored, so "Host" and "host" match; a null first value gives false.
        return (str1 != null) && str1.equalsIgnoreCase(str2);
    }

    /**
     * False when there is no list.
     */
    public boolean IsStrExist(String str, String[] arr) {
        // Matching uses equals and is case sensitive; a null str is found only when the array
        // holds a null.
        return (arr != null) && Arrays.asList(arr).contains(str);
    }

    public boolean IsStrNullOrEmpty(String str) {
        return (str == null) || str.isEmpty();
    }

    public boolean IsStringEmpty(String str) {
        return IsStrNullOrEmpty(str);
    }

    public boolean IsNotEmpty(String str) {
        return !IsStrNullOrEmpty(str);
    }

    public String GetStringFromInt(int nVal) {
        return String.valueOf(nVal);
    }

    public String GetStrFromInt(int nVal) {
        return GetStringFromInt(nVal);
    }

    public String EncodeUri(String str) {
        return Uri.encode(str);
    }

    public String DecodeUri(String str) {
        return Uri.decode(str);
    }

    public String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            // %032x pads the positive BigInteger to 32 hex digits, so a digest that starts with
            // zero bytes keeps its leading zeros.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Seconds since a System.nanoTime() value, e.g. "2.35".
     */
    public String CalcTimeSecStr(long startTime) {
        // The nanosecond difference is divided by 1e9 and printed with two decimals and a dot in
        // any locale, e.g. a start 2,351,000,000 ns ago gives "2.35".
        return String.format(Locale.US, "%.2f", (System.nanoTime() - startTime) / 1e9);
    }

    public void UpdateDebugMode(boolean bDebugMode) {
        _bDebugMode = bDebugMode;
    }

    public boolean IsDebugMode() {
        return _bDebugMode;
    }

    public void SetTestCert(boolean bTestCert) {
        _bTestCert = bTestCert;
    }

    public boolean IsTestCert() {
        return _bTestCert;
    }

    /**
     * The configuration sent by the page through Config.InitConfig.
     */
    public void SetConfig(String strPinHost, String strPinCertKey, boolean bPinEnable, boolean bCheckInject, boolean bCipher) {
        _strPinHost = strPinHost;
        _strPinCertKey = strPinCertKey;
        _bPinEnable = bPinEnable;
        _bCheckInject = bCheckInject;
        _bCipher = bCipher;
    }

    public String GetPinHost() {
        return _strPinHost;
    }

    public String GetPinCertKey() {
        return _strPinCertKey;
    }

    /**
     * Only https links to the pinned host are checked, and only while pinning is enabled.
     */
    public boolean IsCheckLink(String strHost, String strUrl) {
        return _bPinEnable && IsNotEmpty(_strPinHost) && IsUrlEquals(strHost, _strPinHost) && strUrl.startsWith("https://");
    }

    public boolean IsCheckInject() {
        return _bCheckInject;
    }

    public boolean IsCipher() {
        return _bCipher;
    }

    public void SetScreenSize(int nWidth, int nHeight) {
        _nScreenWidth = nWidth;
        _nScreenHeight = nHeight;
    }

    public int GetScreenWidth() {
        return _nScreenWidth;
    }

    public int GetScreenHeight() {
        return _nScreenHeight;
    }

    public boolean IsLandScape() {
        // Read live from the activity's current configuration, not from the stored screen size.
        return _mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public float dpToPxFloat() {
        // Returns the density factor itself, so callers multiply a dp value by it, e.g. 10 dp at
        // density 2.0 gives 20 px.
        return _mainActivity.getResources().getDisplayMetrics().density;
    }

    /**
     * One key and value added to the next message a web view sends to the page.
     */
    public void SetGlobalParams(String strKey, String strVal) {
        _strGlobalParamsKey = strKey;
        // There is a single slot, so a later call replaces the earlier pair.
        _strGlobalParamsVal = strVal;
    }

    public String GetGlobalParamsKey() {
        return _strGlobalParamsKey;
    }

    public String GetGlobalParamsVal() {
        return _strGlobalParamsVal;
    }

    public void SaveTempWebView(WebView webView) {
        _tempWebView = webView;
    }

    public WebView GetTempWebView() {
        return _tempWebView;
    }

    public void SetSecondWebViewOpen(boolean bOpen) {
        _bSecondWebViewOpen = bOpen;
    }

    public void OpenExternalLink(String strUrl) {
        // Goes through StartActivity, so a link that no app handles is logged and does not throw.
        StartActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl)));
    }

    public void OpenExternalMail(String strBody, String strMailTo) {
        // The address goes into the mailto URI as given, and the body goes into EXTRA_TEXT.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + strMailTo));
        intent.putExtra(Intent.EXTRA_TEXT, strBody);
        StartActivity(intent);
    }

    private void StartActivity(Intent intent) {
        try {
            _mainActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught and sent to the activity's log; any other
            // exception propagates to the caller.
            SEND_TO_LOG("Hybrid_SHARED", "StartActivity ", e.toString(), 5);
        }
    }

    /**
     * Each of these hands a link with its app's scheme to that app and says so.
     */
    public boolean CheckAndRunMailTo(String strUrl) {
        return CheckAndRunScheme(strUrl, "mailto:");
    }

    public boolean CheckAndRunBankId(String strUrl) {
        return CheckAndRunScheme(strUrl, "bankid:");
    }

    public boolean CheckAndRunSwishApp(String strUrl) {
        return CheckAndRunScheme(strUrl, "swish:");
    }

    public boolean CheckAndRunMitId(String strUrl) {
        return CheckAndRunScheme(strUrl, "mitid:");
    }

    private boolean CheckAndRunScheme(String strUrl, String strScheme) {
        // The scheme test ignores case under a fixed locale, e.g. "BankID:x" matches "bankid:",
        // but the URL that is opened keeps its own case.
        boolean bRun = strUrl.toLowerCase(Locale.US).startsWith(strScheme);
        if (bRun) {
            OpenExternalLink(strUrl);
        }
        return bRun;
    }

    public void SEND_TO_LOG(String strType, String strMessage, String strTitle, int nTitleColor) {
        _mainActivity.SendToLog(strType, strMessage, strTitle, nTitleColor);
    }

    public void ShowOneTrustPopUp() {
        // When no OneTrust service is current, nothing opens.
        OneTrustService oneTrustService = (OneTrustService) LogicControler.getInstance().GetCurrentServiceByName("OneTrust");
        if (oneTrustService != null) {
            oneTrustService.OpenOneTrust();
        }
    }
}
