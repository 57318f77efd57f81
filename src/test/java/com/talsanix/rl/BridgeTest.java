/*
 * Tests the page-to-native bridge end to end: each test starts the app, sends JSON messages as the
 * page would, and checks the replies the app runs in the page, the dialogs it shows and the
 * intents it starts. A special link switches on debug mode, and only in that mode do refused or
 * failed calls raise alerts. The last tests call the web-hybrid message handler and the Json
 * helper directly, without an activity.
 */
package com.talsanix.rl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talsanix.rl.Utils.Json;
import com.talsanix.rl.Utils.SharedWH;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The page bridge and the core services: General, Info, NativeLogs, UrlScheme, LogicControlerWH. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest extends AppTest {
    /**
     * A link that the tests use to turn on debug mode, after which bad calls show alerts.
     */
    private static final String DEBUG_LINK = "appscheme.example://x?url_ralfjoafkbhjgt47449k__g433aaeds4432_";

    /**
     * Reads and drops what startup logged and showed, so each test counts only what its own
     * messages produce.
     */
    private static AppDriver start() {
        AppDriver app = AppDriver.start(null, false);
        app.log();
        app.dialogs();
        return app;
    }

    /**
     * Fails with the whole log in the message unless exactly one line was logged, then returns
     * that line.
     */
    private static String one(List<String> log) {
        assertEquals(log.toString(), 1, log.size());
        return log.get(0);
    }

    @Test
    public void replyCarriesRequestAndReplyKeysOnlyWhenThereIsACb() {
        AppDriver app = start();
        app.send("{\"service\":\"Info\",\"fn\":\"GetAllInfo\",\"data\":\"GetAppName,GetVer,Nope\",\"cb\":\"onInfo\"}");
        // The reply echoes the request's own keys, with cb taken out and the callback named around
        // the object. "GetAppName,GetVer" add hybridAppName and hybridVer, while the unknown
        // "Nope" adds nothing.
        assertEquals("js MasterWebView: onInfo({\"service\":\"Info\",\"fn\":\"GetAllInfo\",\"data\":\"GetAppName,GetVer,Nope\","
                + "\"hybridAppName\":\"RL\",\"hybridVer\":\"1.0\"});", one(app.log()));
        app.send("{\"service\":\"Info\",\"fn\":\"GetAllInfo\",\"data\":\"GetAppName\"}");
        // The same call without cb runs but sends nothing back to the page.
        assertEquals(0, app.log().size());
    }

    @Test
    public void refusedAndFailedCallsAndUnknownServicesAlertOnlyInDebugMode() {
        AppDriver app = start();
        // A function the service refuses, a function it lacks, an unknown service and text that is
        // not JSON.
        String[] calls = {"{\"service\":\"General\",\"fn\":\"publicSum\",\"cb\":\"c\"}",
                "{\"service\":\"WebView\",\"fn\":\"ShowSafariTest\",\"cb\":\"c\"}",
                "{\"service\":\"Nope\",\"fn\":\"X\",\"cb\":\"c\"}", "not json"};
        for (String call : calls) {
            app.send(call);
        }
        // Outside debug mode, all four fail silently.
        assertEquals(0, app.dialogs().size());
        app.newIntent(DEBUG_LINK);
        for (String call : calls) {
            app.send(call);
        }
        // Unparsable text reads as an empty service name, hence the double space. None of the four
        // calls replies to its cb.
        assertEquals(Arrays.asList(" | Func Name Not Found: publicSum 2 | [OK]", " | Func Name Not Found: ShowSafariTest 1 | [OK]",
                " | Service Nope Not Found!!! | [OK]", " | Service  Not Found!!! | [OK]"), app.dialogs());
        assertEquals(0, app.log().size());
    }

    @Test
    public void initHybridAnswersEachRegisteredService() {
        AppDriver app = start();
        app.send("{\"service\":\"General\",\"fn\":\"InitHybrid\",\"cb\":\"onInit\"}");
        String reply = one(app.log());
        // Each service is reported with a "true" or "false" value.
        for (String service : "DataStore,General,WebView,Fabric,Info,OneTrust,Config,KeyBoard".split(",")) {
            assertTrue(service, reply.matches(".*\"" + service + "\":\"(true|false)\".*"));
        }
    }

    @Test
    public void generalAlertMailLinksSmartLinkAndClose() {
        AppDriver app = start();
        app.send("{\"service\":\"General\",\"fn\":\"Alert\",\"msg\":\"Hello\"}");
        assertEquals(Arrays.asList(" | Hello | [OK]"), app.dialogs());
        // Tapping OK dismisses the alert so the next checks start with no dialog.
        assertTrue(app.tap("OK"));

        app.send("{\"service\":\"General\",\"fn\":\"OpenMail\",\"data\":\"Hi%20there\",\"mailto\":\"a@b.example\"}");
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("mailto:a@b.example", mail.getDataString());
        // The mail body arrives URL-decoded: "Hi%20there" becomes "Hi there".
        assertEquals("Hi there", mail.getStringExtra(Intent.EXTRA_TEXT));
        app.send("{\"service\":\"General\",\"fn\":\"OpenExternalLink\",\"data\":\"https://ext.example/a\"}");
        assertEquals(Arrays.asList("android.intent.action.VIEW https://ext.example/a"), app.started());

        app.send("{\"service\":\"General\",\"fn\":\"GetSmartLink\",\"cb\":\"l\"}");
        // The reply is JSON-encoded, so each slash in the link appears escaped.
        assertTrue(one(app.log()).contains("\"smartlink\":\"https:\\/\\/smartlink.example\\/app\""));
        app.send("{\"service\":\"General\",\"fn\":\"CloseApp\"}");
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void nativeLogsReachThePageThroughTheGlobalCallback() {
        AppDriver app = start();
        app.send("{\"service\":\"General\",\"fn\":\"SetCallBack\",\"hybridcb\":\"onGlobal\"}");
        app.send("{\"service\":\"NativeLogs\",\"fn\":\"SetCb\",\"hybridcbfeaturefunc\":\"onLog\"}");
        // No activity handles the settings action: the failure is logged to the page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        app.send("{\"service\":\"General\",\"fn\":\"OpenSettings\",\"data\":\"no.such.SETTINGS\"}");
        String log = one(app.log());
        // The failure goes to the page through the global callback set by SetCallBack, carrying
        // the feature callback registered by NativeLogs SetCb.
        assertTrue(log, log.startsWith("js MasterWebView: onGlobal({\"logcategory\":\"Hybrid_GENERAL\",\"logaction\":\"OpenSettings \","));
        assertTrue(log, log.contains("\"loglevel\":\"5\",\"logvalue\":\"\",\"cbfn\":\"writeToLog\",\"hybridcbfeaturefunc\":\"onLog\""));
    }

    @Test
    public void setUrlStoresTheCurrentUrlForTheDefaultMarkerAndIgnoresAnEmptyOne() {
        AppDriver app = start();
        // The default marker stores the default base URL with "?isHybrid=true" appended and
        // finishes the activity.
        app.send("{\"service\":\"Info\",\"fn\":\"SetUrl\",\"url\":\"url_default_\"}");
        assertEquals("https://www.brand.example/?isHybrid=true", LogicControler.getInstance().ReadVal("baseurla"));
        assertTrue(app.activity.isFinishing());
        app.restart();
        // After a restart, an empty URL leaves the activity running.
        app.send("{\"service\":\"Info\",\"fn\":\"SetUrl\",\"url\":\"\"}");
        assertFalse(app.activity.isFinishing());
    }

    @Test
    public void urlSchemeHandsLinksToThePageAndRunsTheSpecialLinks() {
        AppDriver app = start();
        app.send("{\"service\":\"General\",\"fn\":\"SetCallBack\",\"hybridcb\":\"onGlobal\"}");
        app.newIntent("appscheme.example://open?page=1");
        // Before UrlScheme registers a feature callback, incoming links reach the page not at all.
        assertEquals(0, app.log().size());
        app.send("{\"service\":\"UrlScheme\",\"fn\":\"SetCb\",\"hybridcbfeaturefunc\":\"onScheme\"}");
        app.newIntent("appscheme.example://open?page=1");
        // The link arrives through the global callback, with the scheme as its id.
        assertEquals("js MasterWebView: onGlobal({\"data\":\"appscheme.example:\\/\\/open?page=1\",\"id\":\"appscheme.example\","
                + "\"hybridcbfeaturefunc\":\"onScheme\"});", one(app.log()));
        assertFalse(RecordingWebView.debugging);
        app.newIntent("https://deeplinks.example/p?deeplink=abc");
        // An https deep link is passed on prefixed with "deep_link_execute", the scheme and "://".
        assertTrue(one(app.log()).contains("\"data\":\"deep_link_executeappscheme.example:\\/\\/https:\\/\\/deeplinks.example\\/p?deeplink=abc\""));
        app.send("{\"service\":\"UrlScheme\",\"fn\":\"GetUrlScheme\",\"cb\":\"g\"}");
        // GetUrlScheme answers with the last link received.
        assertTrue(one(app.log()).endsWith("\"data\":\"deep_link_executeappscheme.example:\\/\\/https:\\/\\/deeplinks.example\\/p?deeplink=abc\",\"id\":\"appscheme.example\"});"));

        app.newIntent("appscheme.example://x?url_GeoUrl76jjejksldflsdgeds4432_");
        app.newIntent(DEBUG_LINK);
        // Neither special link is forwarded to the page.
        assertEquals(0, app.log().size());
        app.send("{\"service\":\"Nope\"}");
        // The debug link took effect, so an unknown service now alerts.
        assertEquals(1, app.dialogs().size());
        LogicControler.getInstance().WriteVal("baseurla", "https://other.example/");
        app.newIntent("appscheme.example://x?url_resetUrl76jjee34llkkss12aaeds4432_");
        assertEquals("", LogicControler.getInstance().ReadVal("baseurla"));
        // The reset link empties the stored base URL and finishes the activity.
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void webHybridMessagesStoreTheExternalLinks() {
        // Starts from an empty value so the test does not depend on what earlier tests left in the
        // singleton.
        SharedWH.getInstance().SetLinksToOpenInExternal("");
        LogicControlerWH.getInstance().RunMsgWH("{\"Func\":\"LinksToOpenInExternal\",\"links\":\"a.example,b.example\"}");
        assertEquals("a.example,b.example", SharedWH.getInstance().GetLinksToOpenInExternal());
        LogicControlerWH.getInstance().RunMsgWH("{\"Func\":\"LinksToOpenInExternal\"}");
        LogicControlerWH.getInstance().RunMsgWH("{\"Func\":\"GetVersion\",\"links\":\"c.example\"}");
        LogicControlerWH.getInstance().RunMsgWH("{Func");
        // A message without links, a different Func, and broken JSON each leave the stored links
        // unchanged.
        assertEquals("a.example,b.example", SharedWH.getInstance().GetLinksToOpenInExternal());
    }

    @Test
    public void jsonReadsOddInputWithoutThrowing() {
        Json json = new Json("{\"n\":\"12\",\"f\":\"2.5\",\"b\":\"true\",\"fb_a\":1,\"fb_b\":\"x\",\"cb\":\"k\"}");
        // String values are read as numbers or booleans on request.
        assertEquals(12, json.GetIntVal("n"));
        assertEquals(2.5f, json.GetFloatVal("f"), 0);
        assertTrue(json.GetBoolVal("b"));
        // Counts the keys starting with the prefix, here fb_a and fb_b.
        assertEquals(2, json.GetGrupKeys("fb_").length);
        json.AddToJson("n", null);
        assertEquals("", json.GetVal("n"));
        // Wraps the JSON, with cb removed and "n" now empty after being set to null, in a call to
        // the callback k.
        assertEquals("k({\"n\":\"\",\"f\":\"2.5\",\"b\":\"true\",\"fb_a\":1,\"fb_b\":\"x\"});", json.GetCallBackFuncAndDelete(0));
        Json bad = new Json("[1,2");
        // Invalid JSON yields empty strings and false instead of throwing.
        assertEquals("", bad.GetVal("service"));
        assertFalse(bad.GetBoolVal("b"));
    }
}
