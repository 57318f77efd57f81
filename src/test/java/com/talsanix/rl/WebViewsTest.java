/*
 * Tests the web views: splash and WebShow, second web views with their geometry and touch
 * callbacks, how links and popups are routed, the id ranges per type, the no-connection and
 * timeout alerts, keyboard resizing and rotation. Events other than direct answers go to the
 * general callback g that start() registers.
 */
package com.talsanix.rl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.talsanix.rl.Services.WebView.SecondWebView;
import com.talsanix.rl.Services.WebView.WebViewService;
import com.talsanix.rl.Utils.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.util.Arrays;
import java.util.List;

/** The web views: WebShow and the splash, second web views, popups and links, the no-connection alert. */
@RunWith(RobolectricTestRunner.class)
public class WebViewsTest extends AppTest {
    /**
     * Common keys for second web view 7 of type 1; each message adds its fn.
     */
    private static final String SECOND = "\"service\":\"WebView\",\"webid\":7,\"type\":1,";

    /**
     * Clears the log, then registers g as the general callback that close, tap, link and popup
     * events use.
     */
    private static AppDriver start() {
        AppDriver app = AppDriver.start(null, false);
        app.log();
        app.send("{\"service\":\"General\",\"fn\":\"SetCallBack\",\"hybridcb\":\"g\"}");
        return app;
    }

    private static WebViewService service() {
        return LogicControler.getInstance().GetWebViewService();
    }

    @Test
    public void webShowPutsThePageOnScreenOnce() {
        AppDriver app = start();
        // Before WebShow the content shows the splash layout and its animation web view;
        // afterwards only the master.
        assertEquals(Arrays.asList("LinearLayout", "SplashAnimWebView"), app.content());
        app.send("{\"service\":\"WebView\",\"fn\":\"WebShow\",\"splash\":0,\"cb\":\"s\"}");
        assertEquals(Arrays.asList("MasterWebView"), app.content());
        List<String> log = app.log();
        assertTrue(log.toString(), log.contains("load SplashAnimWebView: about:blank"));
        assertTrue(log.contains("js MasterWebView: s({\"service\":\"WebView\",\"fn\":\"WebShow\",\"splash\":0});"));
        // A second WebShow only answers; the splash is not loaded again.
        app.send("{\"service\":\"WebView\",\"fn\":\"WebShow\",\"splash\":0,\"cb\":\"s\"}");
        assertEquals(Arrays.asList("js MasterWebView: s({\"service\":\"WebView\",\"fn\":\"WebShow\",\"splash\":0});"), app.log());
    }

    @Test
    public void offlineTheAlertShowsAtOnceAndItsButtonClosesTheApp() throws Exception {
        // The no-connection alert shows within 200 ms, and its OK button finishes the activity.
        AppDriver app = AppDriver.start(null, true);
        app.waitMs(200);
        assertEquals(Arrays.asList("No Internet Connection | Please check your connection and try again. | [OK]"), app.dialogs());
        assertTrue(app.tap("OK"));
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void withoutWebShowTheAlertOffersReloadAndWebShowClosesIt() throws Exception {
        AppDriver app = start();
        // With no WebShow, the timeout alert shows after 30 s. Reload loads the home url again, a
        // second timeout still leaves one dialog, and WebShow dismisses it.
        app.waitMs(30200);
        assertEquals(Arrays.asList("Something Went Wrong | The page is taking too long to load. Please try again. | [Reload]"), app.dialogs());
        app.log();
        assertTrue(app.tap("Reload"));
        assertEquals(Arrays.asList("load MasterWebView: https://www.brand.example/?isHybrid=true"), app.log());
        app.waitMs(30200);
        assertEquals(1, app.dialogs().size());
        app.send("{\"service\":\"WebView\",\"fn\":\"WebShow\",\"splash\":0}");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void secondWebViewShowsOverTheMasterAndTalksToItsCallback() throws Exception {
        AppDriver app = start();
        app.send("{\"service\":\"WebView\",\"fn\":\"WebShow\",\"splash\":0}");
        app.send("{" + SECOND + "\"fn\":\"WebSecondNavigate\",\"url\":\"https%3A%2F%2Fsecond.example%2Fa\",\"headerheight\":50,"
                + "\"shiftFromBottom\":20,\"butW\":40,\"butH\":40,\"butX\":10,\"butY\":10,\"tapKeepAlive\":true,\"cb\":\"n\"}");
        assertTrue(app.log().contains("load SecondWebView: https://second.example/a"));
        app.send("{" + SECOND + "\"fn\":\"WebSecondSetCb\",\"hybridcbfeaturefunc\":\"sc\"}");
        app.send("{" + SECOND + "\"fn\":\"WebSecondShow\"}");
        app.send("{" + SECOND + "\"fn\":\"WebSecondHide\"}");
        WebView second = service().GetWebView(1, 7, null);
        assertSame(app.master(), second.getParent());
        app.shot(java.io.File.createTempFile("second", ".png").getPath());
        // The second web view sits under a 50 px header, and its height is 470 − shiftFromBottom −
        // headerheight, 470 − 20 − 50 = 400.
        assertEquals(50, second.getTop());
        assertEquals(470 - 20 - 50, second.getHeight());

        // (30, 45) lies inside the 40×40 button at (10, 10) and gives closebutclicked. (200, 300)
        // lies elsewhere and gives tapAction. A link inside the view goes out with its slashes
        // escaped as \/.
        app.touch(30, 45);
        app.touch(200, 300);
        app.link("https://second.example/b", 7);
        assertEquals(Arrays.asList("js MasterWebView: g({\"action\":\"closebutclicked\",\"webid\":\"7\",\"hybridcbfeaturefunc\":\"sc\"});",
                "js MasterWebView: g({\"action\":\"tapAction\",\"webid\":\"7\",\"hybridcbfeaturefunc\":\"sc\"});",
                "js MasterWebView: g({\"action\":\"https:\\/\\/second.example\\/b\",\"webid\":\"7\",\"hybridcbfeaturefunc\":\"sc\"});"), app.log());

        app.send("{" + SECOND + "\"fn\":\"WebSecondUpdateSize\",\"shiftFromBottom\":100}");
        // UpdateSize 100 gives 470 − 100 − 50 = 320.
        assertEquals(470 - 100 - 50, second.getLayoutParams().height);
        app.send("{" + SECOND + "\"fn\":\"Accomplished\"}");
        app.send("{" + SECOND + "\"fn\":\"WebSecondClose\",\"cb\":\"c\"}");
        // Closing removes the view from the master and answers callback c with the request echoed.
        assertEquals(0, ((ViewGroup) app.master()).getChildCount());
        assertEquals(Arrays.asList("MasterWebView"), app.content());
        assertTrue(app.log().contains("js MasterWebView: c({\"service\":\"WebView\",\"webid\":7,\"type\":1,\"fn\":\"WebSecondClose\"});"));

        // Id 1101 is past type 1's range of 1 to 1100 (see the next test).
        app.send("{\"service\":\"WebView\",\"webid\":1101,\"type\":1,\"fn\":\"WebSecondNavigate\",\"url\":\"x\",\"cb\":\"o\"}");
        assertEquals(1, app.log().size());
    }

    @Test
    public void webViewIdsFollowTheirTypesRanges() {
        start();
        assertNull(service().GetWebView(1, 0, null));
        assertNotNull(service().GetWebView(1, 1, new Json()));
        assertNotNull(service().GetWebView(1, 1100, new Json()));
        assertNull(service().GetWebView(1, 1101, null));
        assertNull(service().GetWebView(1, 2000, null));
        assertNull(service().GetWebView(3, 1999, null));
        assertSame(service().GetSplashWebView(), service().GetWebView(3, 2000, null));
        assertSame(service().GetMasterWebView(), service().GetWebView(0, 0, null));
        assertNull(service().GetWebView(2, 5, null));
        assertTrue(service().GetWebView(1, 9, new Json()) instanceof SecondWebView);
    }

    @Test
    public void linksAndPopupsGoToTheirApps() throws Exception {
        AppDriver app = start();
        app.send("{\"service\":\"WebView\",\"fn\":\"WebShow\",\"splash\":0}");
        // mailto and bankid links start an outside app and return true; a link on the brand site
        // stays in the page.
        assertTrue(app.link("mailto:a@b.example", 0));
        assertTrue(app.link("bankid:///?autostarttoken=1", 0));
        assertFalse(app.link("https://www.brand.example/next", 0));
        assertEquals(Arrays.asList("android.intent.action.VIEW mailto:a@b.example", "android.intent.action.VIEW bankid:///?autostarttoken=1"), app.started());
        app.log();

        // A tel: popup is reported to g and opened only after a delay, within 2.5 s. Two identical
        // NativeExternal popups inside that delay start one intent. A mitid popup opens at once.
        assertTrue(app.popup("tel:+123"));
        assertEquals(Arrays.asList("MasterWebView"), app.content());
        assertEquals(0, app.started().size());
        app.waitMs(2500);
        assertEquals(Arrays.asList("js MasterWebView: g({\"openlink\":\"tel:+123\",\"url\":\"tel:+123\",\"webid\":\"0\",\"hybridcbfeaturefunc\":\"\"});"), app.log());
        assertEquals(Arrays.asList("android.intent.action.VIEW tel:+123"), app.started());
        app.popup("https://ext.example/?NativeExternal=true");
        app.popup("https://ext.example/?NativeExternal=true");
        app.waitMs(2500);
        assertEquals(Arrays.asList("android.intent.action.VIEW https://ext.example/?NativeExternal=true"), app.started());
        assertTrue(app.popup("mitid://login"));
        assertEquals(Arrays.asList("android.intent.action.VIEW mitid://login"), app.started());
        app.log();

        // Once its domain is registered, a deposit popup opens inside the app as a plain WebView
        // that replaces the content. Closing it sends openlink CloseWebView to g.
        app.send("{\"service\":\"WebView\",\"fn\":\"DepositWidgetSupported\",\"url\":\"deposit.example\"}");
        assertFalse(app.popup("https://deposit.example/widget"));
        assertEquals(Arrays.asList("WebView"), app.content());
        app.closePopup();
        assertEquals(Arrays.asList("js MasterWebView: g({\"openlink\":\"\",\"url\":\"https:\\/\\/deposit.example\\/widget\",\"webid\":\"0\",\"hybridcbfeaturefunc\":\"\"});",
                "js MasterWebView: g({\"openlink\":\"CloseWebView\",\"webid\":\"0\",\"hybridcbfeaturefunc\":\"\"});"), app.log());
    }

    @Test
    public void dpToPxAndTheGameFunctionsAnswer() {
        AppDriver app = start();
        // dp2px is 1.0 at Robolectric's default mdpi density; the other two calls only echo.
        app.send("{\"service\":\"WebView\",\"fn\":\"GetDpToPx\",\"cb\":\"d\"}");
        app.send("{\"service\":\"WebView\",\"fn\":\"IsHtmlNativeGames\",\"cb\":\"h\"}");
        app.send("{\"service\":\"WebView\",\"fn\":\"WebDepositWidgetNavigate\",\"cb\":\"w\"}");
        assertEquals(Arrays.asList("js MasterWebView: d({\"service\":\"WebView\",\"fn\":\"GetDpToPx\",\"dp2px\":\"1.0\"});",
                "js MasterWebView: h({\"service\":\"WebView\",\"fn\":\"IsHtmlNativeGames\"});",
                "js MasterWebView: w({\"service\":\"WebView\",\"fn\":\"WebDepositWidgetNavigate\"});"), app.log());
    }

    @Test
    public void keyboardFitsTheMasterToTheVisibleWindow() throws Exception {
        AppDriver app = start();
        app.send("{\"service\":\"WebView\",\"fn\":\"WebShow\",\"splash\":0}");
        // The app resets a master height of 100 to the visible frame's height within 400 ms.
        app.master().getLayoutParams().height = 100;
        app.master().requestLayout();
        app.waitMs(400);
        android.graphics.Rect visible = new android.graphics.Rect();
        app.master().getWindowVisibleDisplayFrame(visible);
        assertEquals(visible.height(), app.master().getLayoutParams().height);
        // The keypad opens, and closes again while the page is laid out anew.
        ShadowDisplay display = Shadow.extract(ShadowDisplay.getDefaultDisplay());
        ShadowViewRootImpl window = Shadow.extract(app.master().getViewRootImpl());
        display.setHeight(visible.height() - 100);
        window.callDispatchResized();
        // Polls up to 100 × 10 ms = 1 s for the master to shrink by the 100 px the keypad takes.
        for (int i = 0; i < 100 && app.master().getHeight() != visible.height() - 100; i++) {
            app.waitMs(10);
        }
        assertEquals(visible.height() - 100, app.master().getHeight());
        display.setHeight(visible.height());
        window.callDispatchResized();
        app.master().requestLayout();
        app.waitMs(400);
        assertEquals(visible.height(), app.master().getHeight());
        app.log();
        app.send("{\"service\":\"KeyBoard\",\"fn\":\"SetCb\",\"hybridcbfeaturefunc\":\"k\",\"cb\":\"kb\"}");
        assertEquals(1, app.log().size());
    }

    @Test
    public void rotationTurnsTheSplashAndKeepsFullscreen() {
        // The system UI flags are the same before and after rotation. The splash background's
        // intrinsic width changes with each turn.
        AppDriver app = start();
        assertEquals(5894, app.activity.getWindow().getDecorView().getSystemUiVisibility());
        app.rotate();
        assertEquals(160, app.activity.findViewById(R.id.splash_layout).getBackground().getIntrinsicWidth());
        assertEquals(5894, app.activity.getWindow().getDecorView().getSystemUiVisibility());
        app.rotate();
        assertEquals(90, app.activity.findViewById(R.id.splash_layout).getBackground().getIntrinsicWidth());
    }
}
