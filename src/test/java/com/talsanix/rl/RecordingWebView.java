package com.talsanix.rl;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Robolectric's web view, plus a log of every url loaded and script evaluated, as
 * "js ClassName: script" or "load ClassName: url".
 */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    public static final List<String> LOG = new CopyOnWriteArrayList<>();
    @RealObject private WebView realView;

    @Implementation
    protected void loadUrl(String url) {
        boolean js = url.startsWith("javascript:");
        LOG.add((js ? "js " : "load ") + realView.getClass().getSimpleName() + ": " + (js ? url.substring(11) : url));
        super.loadUrl(url);
    }

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        LOG.add("js " + realView.getClass().getSimpleName() + ": " + script);
        super.evaluateJavascript(script, callback);
    }
}
