/*
 * Installs the WebView and Chrome clients for a BaseWebView and handles what they trigger: consent
 * on page events, per-request pinned-certificate checks, special-scheme URLs, file choosers and
 * pop-up windows. A pop-up from onCreateWindow becomes a new WebView set as the activity content.
 * Its navigations go through OnCheckUrl, which either hands the URL back to the main view through
 * CheckUrlContainAndRun or, for deposit-widget URLs, keeps the pop-up as Shared's temp web view
 * and notifies the page through callWithNewUrl. _strLastUrlToOpen suppresses repeated openlink
 * calls and is reset by a 2-second timer after each hand-back.
 */
package com.talsanix.rl.Services.WebView;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talsanix.rl.LogicControler;
import com.talsanix.rl.MainActivity;
import com.talsanix.rl.Services.Config.PinningHelper;
import com.talsanix.rl.Utils.Json;
import com.talsanix.rl.Utils.Shared;

import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebViewCallBacks
{
    private WebViewOpenExtarnal _webViewOpenExtarnal        = null;
    /**
     * Holds the last value sent as openlink. Setting it to "0" makes a following
     * callWithNewUrl("") differ and fire, while "" suppresses a repeated empty call.
     */
    private String              _strLastUrlToOpen           = "";
    private LogicControler _LogicControler = null;
    /**
     * Set from the json url. While it is empty, IsDepositWidgetWebView returns false for every
     * URL.
     */
    private String              _strDepositWidgetKey        = "";

    private ValueCallback<Uri>     _mUploadMessage   = null;
    /**
     * Holds at most one pending multi-file chooser callback; onShowFileChooser replaces it and
     * onActivityResult answers and clears it.
     */
    public  ValueCallback<Uri[]>   _uploadMessage    = null;
    /**
     * Tags the chooser started by onShowFileChooser; onActivityResult matches on it.
     */
    private int                   REQUEST_SELECT_FILE = 100;
    private int                   FILECHOOSER_RESULTCODE = 1;

    private BaseWebView    _webView = null;
    /**
     * The external-open helper is bound to the same web view that the clients are installed on.
     */
    WebViewCallBacks(BaseWebView baseWebView)
    {
        _webView        = baseWebView;
        _webViewOpenExtarnal = new WebViewOpenExtarnal(_webView);
        _LogicControler = LogicControler.getInstance();
    }

    public void SetDepositWidgetKey(Json json)
    {
        _strDepositWidgetKey = json.GetVal("url");
    }

    public boolean CheckUrlContainAndRun(String strURL, String strToCheck, boolean bRun)
    {
        // The match is case-insensitive, so TEL:123 matches tel:. An empty strToCheck always
        // matches, and bRun forces the hand-back anyway.
        Boolean bNeedToRun = bRun || strURL.toLowerCase().contains(strToCheck.toLowerCase());
        if(bNeedToRun || bRun)
        {
            MainActivity mainActivity = Shared.getInstance().GetMainActivity();
            // The view is detached from its current parent first, because setting as content a
            // view that already has a parent throws IllegalStateException.
            if ((_webView != null) && (_webView.getParent() != null))
            {
                ((ViewGroup) _webView.getParent()).removeView(_webView);
            }
            // Puts the main web view back as the whole activity content, replacing any pop-up that
            // was shown.
            mainActivity.setContentView(_webView);
            _strLastUrlToOpen = "0";
            Shared.getInstance().SetGlobalParams("url", strURL);
            if(_webViewOpenExtarnal != null)
                _webViewOpenExtarnal.StartTimer( strURL );
            // Schedules the 2-second reset of the last-URL guard.
            ResetUrl();
        }
        return (bNeedToRun);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // parseResult turns the result code and intent into URIs, or null when the pick was
        // cancelled. The callback is then cleared so the next chooser starts fresh.
        if(requestCode == REQUEST_SELECT_FILE)
        {
            if (_uploadMessage == null)
                return;
            _uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            _uploadMessage = null;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void InitCallBacks()
    {
        _webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Consent is sent at page start, on each overridden navigation and at page finish.
                sendConsentToWebView();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(
                    WebView view,
                    WebResourceRequest request) {

                // WebView calls this off the UI thread, so the blocking check does not freeze the
                // screen. A failed check answers with a response that has no data, so the resource
                // is not loaded from the network.
                if (validateCertificate(request)) {
                    // Certificate is valid
                    return super.shouldInterceptRequest(view, request);
                } else {
                    // Certificate is not valid
                    // Reject the request
                    return new WebResourceResponse("text/plain", "UTF-8", null);
                }
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                sendConsentToWebView();
                // Shared's bank-id handler is tried before the mailto handler; returning true
                // stops the WebView from loading the URL.
                if(Shared.getInstance().CheckAndRunBankId(url))
                    return true;
                else if(Shared.getInstance().CheckAndRunMailTo(url))
                    return true;
                return super.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public void onPageFinished(WebView view, String url)
            {
                sendConsentToWebView();
                _LogicControler.onPageFinished(view, url);
            }
        });

        _webView.setWebChromeClient(new WebChromeClient() {
            // These openFileChooser overloads store the single-URI callback and open an image-only
            // chooser tagged FILECHOOSER_RESULTCODE.
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType)
            {
                _mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                Shared.getInstance().GetMainActivity().startActivityForResult(Intent.createChooser(i,"File Browser"), FILECHOOSER_RESULTCODE);
            }


            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // A pending callback is answered with null before being replaced, so the earlier
                // request is not left waiting.
                if (_uploadMessage != null) {
                    _uploadMessage.onReceiveValue(null);
                    _uploadMessage = null;
                }

                _uploadMessage = filePathCallback;

                Intent intent = fileChooserParams.createIntent();
                try
                {
                    Shared.getInstance().GetMainActivity().startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // If no activity can handle the intent, the callback is dropped and false
                    // tells the WebView that no chooser was shown.
                    _uploadMessage = null;
                    return false;
                }
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
            {
                _mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                Shared.getInstance().GetMainActivity().startActivityForResult(Intent.createChooser(i,"File Browser"), FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg)
            {
                _mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                Shared.getInstance().GetMainActivity().startActivityForResult(Intent.createChooser(i,"File Chooser"), FILECHOOSER_RESULTCODE);

            }

            @SuppressLint("SetJavaScriptEnabled")
            @SuppressWarnings({"all"})
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

                // The pop-up is created in the host's activity, handed to WebView through the
                // transport, and confirmed by sendToTarget.
                final WebView newWV = new WebView(_webView._mainActivity);

                newWV.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                        String url = request.getUrl().toString();

                        // Checks run in this order: mailto, Swish, bank-id, MitID. A match sends
                        // the pop-up back; after a Swish match the URL still goes through the
                        // remaining checks.
                        if(Shared.getInstance().CheckAndRunMailTo(url))
                        {
                            view.goBack();
                            return true;
                        }

                        if(Shared.getInstance().CheckAndRunSwishApp(url)) {
                            view.goBack();}

                        if(Shared.getInstance().CheckAndRunBankId(url))
                        {
                            view.goBack();
                            return true;
                        }

                        if(Shared.getInstance().CheckAndRunMitId(url))
                        {
                            view.goBack();
                            return true;
                        }

                        // URLs that reach here are classified by OnCheckUrl; true stops the pop-up
                        // from loading them.
                        if(OnCheckUrl(view, newWV, url))
                            return true;

                        return super.shouldOverrideUrlLoading(view, request);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }
                });

                ((WebView.WebViewTransport)resultMsg.obj).setWebView(newWV);
                resultMsg.sendToTarget();

                WebSettings settings = newWV.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);

                MainActivity mainActivity = Shared.getInstance().GetMainActivity();

                // The pop-up replaces the activity content until CheckUrlContainAndRun restores
                // the main view.
                mainActivity.setContentView(newWV);

                newWV.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onCloseWindow(WebView window) {
                        super.onCloseWindow(window);

                        // Called with an empty URL, this is true only when a widget key is set and
                        // a temp web view exists, because an empty string contains neither the key
                        // nor MIT_ID.
                        if(IsDepositWidgetWebView(""))
                        {
                            // The page receives CloseWebView as an openlink unless that was the
                            // last value sent.
                            callWithNewUrl(WebConstants.CLOSE_WEB_VIEW);
                            _LogicControler.updateSystemUiVisibility();
                        }
                    }
                });

                return true;
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                // A blank 10x10 bitmap, whose pixels start fully transparent, replaces the default
                // video poster.
                return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            }
        });

    }

    private boolean OnCheckUrl(WebView currentWV, WebView newWV, String url)
    {
        // Order matters: tel:, then NativeExternal=true, then deposit widget, then a catch-all.
        // The deposit branch returns false so the pop-up loads the URL; the catch-all always
        // returns true, so any other URL goes back to the main view.
        if(CheckUrlContainAndRun(url, "tel:", false))
            return true;
        if(CheckUrlContainAndRun(url, "NativeExternal=true", false))
            return true;
        else if(IsDepositWidgetWebView(url))
        {
            // "0" lets the callWithNewUrl("") below fire even if "" was the last value. That call
            // happens only for the first widget page, before a temp web view exists.
            _strLastUrlToOpen = "0";
            Shared.getInstance().SetGlobalParams("url", url);
            if(Shared.getInstance().GetTempWebView() == null)
            {
                callWithNewUrl("");
                _LogicControler.updateSystemUiVisibility();
            }
            // Once saved, the pop-up makes IsDepositWidgetWebView true for every URL until
            // SecondWebView.Close clears it.
            Shared.getInstance().SaveTempWebView(newWV);
        }
        else if(CheckUrlContainAndRun(url, "", true))
            return true;

        return false;
    }

    private boolean IsDepositWidgetWebView(String url)
    {
        if(_strDepositWidgetKey.isEmpty())
            return false;

        // Any one condition is enough; for example, once a temp web view exists, any URL counts as
        // a widget URL.
        boolean bHasWidgetKey = url.contains(_strDepositWidgetKey);
        boolean bTempWebViewOpen = Shared.getInstance().GetTempWebView() != null;
        boolean bIsMitId = url.contains(WebConstants.MIT_ID);
        return bHasWidgetKey || bTempWebViewOpen || bIsMitId;
    }

    private void callWithNewUrl( String strURL )
    {
        // Repeating the same value sends nothing; the guard is stored either way.
        if( !_strLastUrlToOpen.equals( strURL ) )
            _webView.CallJavaScriptGlobalinTread("openlink", strURL, _webView._strChangeUrlCB);
        _strLastUrlToOpen = strURL;
    }

    private void ResetUrl()
    {
        // A one-shot timer: cancelling inside run lets its thread end. The reset is posted to the
        // UI thread, where the client callbacks also use this state.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run()
            {
                timer.cancel();
                Shared.getInstance().GetMainActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                        ResetAllUrls();
                    }
                });

            }
        }, 2000);
    }

    public void ResetAllUrls()
    {
        // Clearing to "" also makes an immediate callWithNewUrl("") a no-op until a hand-back sets
        // "0" again.
        _strLastUrlToOpen = "";
        if(_webViewOpenExtarnal != null)
            _webViewOpenExtarnal.ResetUrl();
    }

    public void sendConsentToWebView(){
        _webView.sendConsentToWebView();
    }

    private boolean validateCertificate(WebResourceRequest request) {

        // Returns true if the link needs no check or the pinned request succeeds

        String strHost = request.getUrl().getHost();
        // Shared's IsCheckLink decides, by host and full URL, whether this request is pinned at
        // all.
        String strUrl = request.getUrl().toString();
        boolean bNeedCheck = Shared.getInstance().IsCheckLink(strHost, strUrl);
        if (!bNeedCheck) {
            return true;
        }
        OkHttpClient client;
        try {
            // A new pinned client is built for each checked request; if building fails, the
            // request is rejected.
            client = PinningHelper.createPinnedClient();
        } catch (Exception e) {
            return false;
        }

        // The same URL is fetched again with a GET through OkHttp, separately from the WebView's
        // own load; try-with-resources closes the response.
        Request httpRequest = new Request.Builder().url(strUrl).build();

        Call call = client.newCall(httpRequest);

        // Example: 200 passes, 405 passes, 404 fails.
        try (Response response = call.execute()) {
            // This call blocks, which happens on the thread WebView uses for intercepting
            // requests; any exception, including a TLS handshake failure, rejects the request.
            // Accepted response codes: any successful one, 405 and 400
            return response.isSuccessful() || response.code() == HttpURLConnection.HTTP_BAD_METHOD || response.code() == HttpURLConnection.HTTP_BAD_REQUEST;
        } catch (SSLHandshakeException handshakeException) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
