/*
 * Robolectric tests that drive the app with JSON service messages and check how OneTrust consent
 * flows through it. The consent banner waits for the page's WebShow. A choice on it reaches the
 * master web view as a script and as a callback, Firebase as storage consent logged under the FA
 * tag, and the Serial answer. A consent link made before the page exists waits for it, and a later
 * link brings the banner back. A separate test checks the disabled path and how OneTrustShared
 * maps feature numbers onto consent categories.
 */
package com.talsanix.rl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.talsanix.rl.Services.OneTrust.OneTrustEvents;
import com.talsanix.rl.Services.OneTrust.OneTrustShared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OneTrustTest extends AppTest {
    /**
     * InitOneTrust with both enable and display on; its answers go to the callback named ot.
     */
    private static final String INIT = "{\"service\":\"OneTrust\",\"fn\":\"InitOneTrust\",\"enable\":true,\"display\":true,\"cdn\":\"cdn.cookielaw.org\",\"domainId\":\"d-1\",\"lang\":\"en\",\"cb\":\"ot\"}";
    /**
     * Deep link whose url_ value the tests use to bring the consent banner back; the string is
     * used as it stands.
     */
    private static final String LINK = "appscheme.example://x?url_appsonetrustUrl7sfjejfgh353ldfkhgffflsdjaj_";
    /**
     * The one dialog app.dialogs() reports for the banner, written as title | message | buttons.
     */
    private static final List<String> BANNER = List.of("Your privacy | We use cookies to run and improve this app. | [Accept All, Reject All]");

    @Test
    public void choiceOnTheBannerReachesPageWebViewAppsFlyerAndFirebase() throws Exception {
        // Turns on verbose logging for the FA tag, so the consent line checked below gets written
        // and can be read from ShadowLog.
        ShadowLog.setLoggable("FA", Log.VERBOSE);
        AppDriver app = AppDriver.start(null, false);
        app.send(INIT);
        app.send("{\"service\":\"WebView\",\"fn\":\"WebShow\",\"splash\":0,\"cb\":\"x\"}");
        // Right after WebShow there is no dialog yet; the banner only appears within the next 400
        // ms.
        assertEquals(List.of(), app.dialogs());
        app.waitMs(400);
        assertEquals(BANNER, app.dialogs());
        // Reading the log here leaves only what the tap produces for the check below.
        app.log();
        app.tap("Accept All");
        String log = app.log().toString();
        // The choice reaches the page twice: as a javascript: url that sets
        // window.OTExternalConsent with all five groups at 1, and through the ot callback, whose
        // web_data is the same script URL-encoded and whose onetruststatus lists C0002 to C0005
        // without C0001.
        assertTrue(log, log.contains("js MasterWebView: javascript:window.OTExternalConsent = {\"groups\":\"C0001:1,C0002:1,C0003:1,C0004:1,C0005:1\"};"));
        assertTrue(log, log.contains("js MasterWebView: ot({\"web_data\":\"window.OTExternalConsent%20%3D%20%7B%22groups%22%3A%22C0001%3A1%2CC0002%3A1%2CC0003%3A1%2CC0004%3A1%2CC0005%3A1%22%7D%3B\","
                + "\"onetrustdisplay\":true,\"onetruststatus\":\"C0002:1,C0003:1,C0004:1,C0005:1\",\"onetrustbutclick\":\"BannerAccept\"});"));
        String granted = "Setting storage consent(FE): source=API,ad_storage=granted,analytics_storage=granted";
        // Firebase applies consent off the test thread, so this polls for up to 40 × 50 ms = 2 s
        // before the final check.
        for (int i = 0; i < 40 && !ShadowLog.getLogsForTag("FA").toString().contains(granted); i++) {
            app.waitMs(50);
        }
        assertTrue(ShadowLog.getLogsForTag("FA").toString().contains(granted));
        // GetSerial answers only on its third call (see SerialTest), so three are sent; the answer
        // must carry an AppsFlyer id that starts with 1.
        for (int i = 0; i < 3; i++) {
            app.send("{\"service\":\"Serial\",\"fn\":\"GetSerial\",\"cb\":\"s\"}");
        }
        assertTrue(app.log().toString().contains("\"appname\":\"com.talsanix.rl\",\"appsflyerid\":\"1"));
        // Calls the listener as the SDK would for Reject All in the preference center; the result
        // goes out through the same ot callback, marked PreferenceReject.
        new OneTrustEvents().getOTEventListener().onPreferenceCenterRejectAll();
        assertTrue(app.log().toString().contains("\"onetrustbutclick\":\"PreferenceReject\"});"));

        // Even after a choice has been made, the consent link shows the banner again.
        app.newIntent(LINK);
        app.waitMs(400);
        assertEquals(BANNER, app.dialogs());
    }

    @Test
    public void aConsentLinkBeforeThePageWaitsForItWithoutPilingUpTimers() throws Exception {
        AppDriver app = AppDriver.start(null, false);
        app.send(INIT);
        long timers = timerThreads();
        app.newIntent(LINK);
        app.waitMs(1000);
        assertTrue(timerThreads() - timers < 5);
        app.send("{\"service\":\"WebView\",\"fn\":\"WebShow\",\"splash\":0}");
        app.waitMs(100);
        assertEquals(BANNER.get(0), app.dialogs().get(0));
    }

    /**
     * Counts live threads whose names start with Timer-, the name java.util.Timer gives its
     * threads.
     */
    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void disabledAnswersAtOnceWithNoBanner() throws Exception {
        AppDriver app = AppDriver.start(null, false);
        app.send("{\"service\":\"OneTrust\",\"fn\":\"InitOneTrust\",\"enable\":false,\"cb\":\"ot\"}");
        String log = app.log().toString();
        assertTrue(log, log.contains("js MasterWebView: ot({\"web_data\":\"\",") && log.contains("\"onetruststatus\":\"disabled\""));
        app.send("{\"service\":\"WebView\",\"fn\":\"WebShow\",\"splash\":0,\"cb\":\"x\"}");
        app.send("{\"service\":\"OneTrust\",\"fn\":\"DismissUI\",\"cb\":\"d\"}");
        app.waitMs(400);
        assertEquals(List.of(), app.dialogs());
        assertFalse(app.log().toString().contains(": d("));
    }

    @Test
    public void featureNFollowsTheConsentOfItsCategory() {
        Context context = RuntimeEnvironment.getApplication();
        OneTrustShared shared = OneTrustShared.getInstance();
        shared.Init(new OTPublishersHeadlessSDK(context));
        shared.UpdateEnable(true);
        assertEquals("C0002:-1,C0003:-1,C0004:-1,C0005:-1", shared.GetStatus());
        assertFalse(shared.IsFeatureEnable(0) || shared.IsFeatureEnable(2));
        context.getSharedPreferences("ot_stub_consent", Context.MODE_PRIVATE).edit().putInt("C0002", 0).putInt("C0004", 1).commit();
        assertFalse(shared.IsFeatureEnable(0));
        assertTrue(shared.IsFeatureEnable(2));
        assertFalse(shared.IsFeatureEnable(3));
        // Once consent handling is off, features 0 and 3 both report enabled and the status reads
        // disabled.
        shared.UpdateEnable(false);
        assertTrue(shared.IsFeatureEnable(0) && shared.IsFeatureEnable(3));
        assertEquals("disabled", shared.GetStatus());
    }
}
