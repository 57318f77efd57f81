/*
 * Robolectric shadow installed for every WebView, subclasses included. It records each loadUrl and
 * evaluateJavascript call in one static list before running ShadowWebView's behaviour. It also
 * takes over measuring, framing and layout params, so web views take part in layout and their
 * children get sizes.
 */
package com.talsanix.rl;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Robolectric's web view, plus a log of every url loaded and script evaluated, as
 * "js ClassName: script" or "load ClassName: url". Like the engine on a device, a web view takes the
 * size and the layout params it is given and measures the views added to it.
 */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    /**
     * One list shared by all web views; CopyOnWriteArrayList lets scripts posted from other
     * threads append while a test reads it.
     */
    public static final List<String> LOG = new CopyOnWriteArrayList<>();
    public static boolean debugging;
    /**
     * Robolectric injects the WebView this shadow belongs to; its simple class name gives log
     * prefixes such as MasterWebView.
     */
    @RealObject private WebView realView;

    @Implementation
    protected void loadUrl(String url) {
        boolean js = url.startsWith("javascript:");
        // substring(11) drops the 11 characters of "javascript:", so scripts loaded as urls are
        // logged in the same "js Name: script" form as evaluateJavascript.
        LOG.add((js ? "js " : "load ") + realView.getClass().getSimpleName() + ": " + (js ? url.substring(11) : url));
        super.loadUrl(url);
    }

    @Implementation
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize(0, spec) takes the spec's size for AT_MOST and EXACTLY and 0 for
        // UNSPECIFIED. The children are then measured with the same specs, as a plain ViewGroup
        // would do. Both methods are protected, hence the reflection.
        ReflectionHelpers.callInstanceMethod(View.class, realView, "setMeasuredDimension",
                ClassParameter.from(int.class, View.getDefaultSize(0, widthMeasureSpec)),
                ClassParameter.from(int.class, View.getDefaultSize(0, heightMeasureSpec)));
        ReflectionHelpers.callInstanceMethod(ViewGroup.class, realView, "measureChildren",
                ClassParameter.from(int.class, widthMeasureSpec), ClassParameter.from(int.class, heightMeasureSpec));
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        // The @Direct calls reach View's own setFrame and setLayoutParams rather than a shadowed
        // version, so the frame and params given are the ones kept.
        return Reflector.reflector(ViewFrame.class, realView).setFrame(left, top, right, bottom);
    }

    @Implementation
    protected void setLayoutParams(ViewGroup.LayoutParams params) {
        Reflector.reflector(ViewFrame.class, realView).setLayoutParams(params);
    }

    @ForType(View.class)
    interface ViewFrame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);

        @Direct
        void setLayoutParams(ViewGroup.LayoutParams params);
    }

    @Implementation
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        // Only records the flag; nothing is passed on to WebView.
        debugging = enabled;
    }

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        LOG.add("js " + realView.getClass().getSimpleName() + ": " + script);
        super.evaluateJavascript(script, callback);
    }
}
