package com.talsanix.rl;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.biometrics.BiometricManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Button;

import com.talsanix.rl.Services.WebView.JavaScriptInterface;
import com.talsanix.rl.Utils.Shared;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Plays Android, the WebView engine and the page around the real MainActivity, and tells what the
 * app did in between: scripts and loads on its web views, dialogs, started activities.
 */
public class AppDriver {
    public ActivityController<MainActivity> controller;
    public MainActivity activity;
    private WebView popup;
    private int dialogsSeen = 0;

    private AppDriver(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    private static ActivityController<MainActivity> launch(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible in order.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Starts MainActivity, with a VIEW intent for uri when it is given, and no network if offline. */
    public static AppDriver start(String uri, boolean offline) {
        if (LogicControler.getInstance().GetWebViewService() != null) {
            // The app of an earlier test stops waiting for its page.
            LogicControler.getInstance().GetWebViewService().CloseTimerConnectionAlert();
        }
        // The log is static, so lines from an earlier app are cleared first.
        RecordingWebView.LOG.clear();
        // Shared is a singleton that outlives each app, so debug mode and the configuration are
        // reset before every start.
        Shared.getInstance().UpdateDebugMode(false);
        Shared.getInstance().SetConfig("", "", false, false, false);
        Context app = RuntimeEnvironment.getApplication();
        if (offline) {
            // With no active network, ConnectionManager reads not connected.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        Intent intent = new Intent(app, MainActivity.class);
        if (uri != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri));
        }
        AppDriver driver = new AppDriver(launch(intent));
        // Runs everything the activity posted at launch before the caller goes on.
        driver.idle();
        return driver;
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public WebView master() {
        return LogicControler.getInstance().GetWebViewService().GetMasterWebView();
    }

    /** The page's message, as the page sends it through WrapperInterfaceCGP. */
    public void send(String json) {
        ((JavaScriptInterface) shadowOf(master()).getJavascriptInterface("WrapperInterfaceCGP")).cbCallBackHandlerCGP(json);
        // Runs whatever the message posted, so its effects can be seen as soon as send returns.
        idle();
    }

    /** The scripts and loads since the last call. */
    public List<String> log() {
        List<String> out = new ArrayList<>(RecordingWebView.LOG);
        // Lines added after the copy stay for the next call, unless they equal a line already
        // copied.
        RecordingWebView.LOG.removeAll(out);
        return out;
    }

    /** The dialogs shown since the last call, as "title | text | [buttons]". */
    public List<String> dialogs() {
        List<String> out = new ArrayList<>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // dialogsSeen walks Robolectric's list of every dialog shown, so each dialog is reported
        // once.
        for (; dialogsSeen < shown.size(); dialogsSeen++) {
            Dialog dialog = shown.get(dialogsSeen);
            if (dialog instanceof AlertDialog) {
                AlertDialog alert = (AlertDialog) dialog;
                out.add(shadowOf(alert).getTitle() + " | " + shadowOf(alert).getMessage() + " | " + buttons(alert));
            } else {
                out.add(dialog.getClass().getSimpleName());
            }
        }
        return out;
    }

    private static List<String> buttons(AlertDialog alert) {
        List<String> out = new ArrayList<>();
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button button = alert.getButton(which);
            // AlertDialog keeps all three button slots, so hidden buttons and buttons without a
            // label are left out.
            if (button != null && button.getVisibility() == View.VISIBLE && button.getText().length() > 0) {
                out.add(button.getText().toString());
            }
        }
        return out;
    }

    /** Presses the button with that text on a dialog on screen; false when there is none. */
    public boolean tap(String text) {
        List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
        // Newest first, so when several dialogs have a button with the same label, the top one is
        // pressed.
        Collections.reverse(shown);
        for (Dialog dialog : shown) {
            if (dialog.isShowing() && dialog instanceof AlertDialog) {
                for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                    Button button = ((AlertDialog) dialog).getButton(which);
                    // The label match ignores case.
                    if (button != null && button.getText().toString().equalsIgnoreCase(text)) {
                        button.performClick();
                        idle();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The activities started since the last call, as "action data". */
    public List<String> started() {
        List<String> out = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // getNextStartedActivity gives the newest intent first, so adding at 0 restores the
            // start order.
            out.add(0, intent.getAction() + " " + intent.getData());
        }
        return out;
    }

    /** The views in the activity's content, e.g. [MasterWebView]. */
    public List<String> content() {
        List<String> out = new ArrayList<>();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            out.add(content.getChildAt(i).getClass().getSimpleName());
        }
        return out;
    }

    public void newIntent(String uri) {
        // As on Android, a resumed activity gets a new intent through pause, onNewIntent, then
        // resume.
        controller.pause();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        controller.resume();
        idle();
    }

    /** The engine asks a web view's client (the master's, id 0, or a second one's) whether to override a tapped link. */
    public boolean link(String url, int webId) {
        WebView view = webId == 0 ? master() : LogicControler.getInstance().GetWebViewService().GetWebView(1, webId, null);
        // Uses the String overload here; popup uses the request overload.
        boolean result = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        idle();
        return result;
    }

    /** A finger touches the screen at x, y and lifts. */
    public void touch(float x, float y) {
        View root = activity.getWindow().getDecorView();
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 50 ms apart, read as a tap.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The page opens a window, and the popup's client is asked about url. */
    public boolean popup(String url) {
        WebView master = master();
        WebView.WebViewTransport transport = master.new WebViewTransport();
        // The message carries the transport; the app's onCreateWindow puts the new web view into
        // it.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        message.obj = transport;
        // Not a dialog, and started by a user gesture.
        shadowOf(master).getWebChromeClient().onCreateWindow(master, false, true, message);
        popup = transport.getWebView();
        boolean result = shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, webRequest(url));
        idle();
        return result;
    }

    /** The popup's page closes its window. */
    public void closePopup() {
        shadowOf(popup).getWebChromeClient().onCloseWindow(popup);
        idle();
    }

    /** The engine asks the master's client about a request, on a thread of its own: true when let through. */
    public boolean request(String url) throws InterruptedException {
        WebResourceResponse[] response = new WebResourceResponse[1];
        // Runs off the main thread, as the engine calls it. join waits for the answer. A null
        // response means the engine loads the request itself.
        Thread thread = new Thread(() -> response[0] = shadowOf(master()).getWebViewClient().shouldInterceptRequest(master(), webRequest(url)));
        thread.start();
        thread.join();
        return response[0] == null;
    }

    public void loaded(String url) {
        // Started and finished with no idle in between, like a load that ends at once.
        shadowOf(master()).getWebViewClient().onPageStarted(master(), url, null);
        shadowOf(master()).getWebViewClient().onPageFinished(master(), url);
        idle();
    }

    public void rotate() {
        // Flips the current orientation.
        boolean land = activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
        // The qualifiers change the resources first; configurationChange then hands the new
        // configuration to the activity.
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        idle();
    }

    public void stop() {
        controller.pause().stop();
        idle();
    }

    /** The activity comes back to the screen; once the app has finished, the launcher starts it anew. */
    public void restart() {
        // A finished activity cannot come back, so a new one is launched in its place.
        if (activity.isFinishing()) {
            controller = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            activity = controller.get();
        } else {
            controller.restart().start().resume();
        }
        idle();
    }

    public void biometric(boolean available) {
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class))).setCanAuthenticate(available);
    }

    /** The biometric prompt on screen closes (success, fail or an error code); its title, null when none shows. */
    public String prompt(String outcome) throws InterruptedException {
        android.hardware.biometrics.BiometricPrompt prompt = ShadowBiometricPrompt.getCurrentPrompt();
        if (prompt == null) {
            return null;
        }
        if (outcome.equals("success")) {
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        } else if (outcome.equals("fail")) {
            ShadowBiometricPrompt.failCurrentSessionOnce();
        } else {
            ShadowBiometricPrompt.authenticateCurrentSessionWithError(Integer.parseInt(outcome), "error " + outcome);
        }
        idle();
        // Also lets 50 ms pass, for work the result starts on Timer threads.
        waitMs(50);
        return String.valueOf(prompt.getTitle());
    }

    /** Lets the time pass for the app's Timer threads and for the main looper alike. */
    public void waitMs(long ms) throws InterruptedException {
        // Sleeps real time for Timer threads, then moves the paused main looper by the same
        // amount, in steps of at most 50 ms so the two stay close; e.g. 120 gives 50, 50 and 20.
        for (long left = ms; left > 0; left -= 50) {
            long step = Math.min(50, left);
            Thread.sleep(step);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
        idle();
    }

    public void shot(String file) throws Exception {
        // Lets 100 ms of posted layout and drawing run before the capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out decor view: a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static WebResourceRequest webRequest(String url) {
        // Every request looks like a GET for the main frame, started by a user gesture, with no
        // headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
