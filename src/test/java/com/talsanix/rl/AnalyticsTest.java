/*
 * Drives MainActivity through AppDriver and checks what reaches Firebase Analytics and the page:
 * the GetData reply with the instance and app ids, and the events for display time, page events,
 * errors and an offline start. Both helpers poll and return an empty string when nothing matches,
 * so a wait that runs out shows as a failed match, not an exception.
 */
package com.talsanix.rl;

import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Events are seen as Firebase's measurement logs them on its worker thread, e.g. "name=myEv,params=Bundle[{.., fb_a=1}]". */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends AppTest {
    private static final String NO_OT = "{\"service\":\"OneTrust\",\"fn\":\"InitOneTrust\",\"enable\":false}";

    @Before
    public void verbose() {
        // Makes the FA tag loggable at verbose, so the measurement's event lines are recorded.
        ShadowLog.setLoggable("FA", Log.VERBOSE);
    }

    private static String logged(AppDriver app, String name) throws InterruptedException {
        // 60 rounds of 50 ms give about three seconds; the wait follows each failed scan so that
        // Firebase's worker thread and the main looper can run.
        for (int i = 0; i < 60; i++, app.waitMs(50)) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
                if (item.msg.startsWith("Logging event: origin=app,name=" + name + ",")) {
                    return item.msg;
                }
            }
        }
        return "";
    }

    private static String reply(AppDriver app, String cb) throws InterruptedException {
        for (int i = 0; i < 60; i++, app.waitMs(50)) {
            for (String line : app.log()) {
                if (line.startsWith("js MasterWebView: " + cb + "(")) {
                    return line;
                }
            }
        }
        return "";
    }

    @Test
    public void getDataAnswersInstanceIdAndAppIdWhenTheIdArrivesThenAtOnce() throws Exception {
        // The first app only receives the OneTrust disable message; a second app is then started
        // and asked for GetData.
        AppDriver.start(null, false).send(NO_OT);
        AppDriver app = AppDriver.start(null, false);
        app.send("{\"service\":\"FireBase\",\"fn\":\"GetData\",\"cb\":\"fb\"}");
        String ids = "\"fbInstanceId\":\"[0-9a-f]{32}\",\"fbAppId\":\"1:000000000000:android:0000000000000000\"}\\);";
        String first = reply(app, "fb");
        assertTrue(first, first.matches("js MasterWebView: fb\\(\\{.*" + ids));
        app.send("{\"service\":\"FireBase\",\"fn\":\"GetData\",\"cb\":\"fb\"}");
        // The repeated request is answered with the same ids, and the reply echoes the request's
        // keys with cb removed.
        assertTrue(reply(app, "fb").matches("js MasterWebView: fb\\(\\{\"service\":\"FireBase\",\"fn\":\"GetData\"," + ids));
    }

    @Test
    public void pageAndAppEventsReachAnalyticsWithTheirFbKeys() throws Exception {
        AppDriver app = AppDriver.start(null, false);
        app.send(NO_OT);
        app.send("{\"service\":\"WebView\",\"fn\":\"WebShow\",\"splash\":0}");
        assertTrue(logged(app, "DisplayTime").matches(".*\\bfb_time=\\d+\\.\\d\\d\\b.*"));
        app.send("{\"service\":\"Fabric\",\"fn\":\"AddEvents\",\"evName\":\"myEv\",\"fb_a\":\"1\",\"x\":\"2\",\"cb\":\"f\"}");
        // The callback echoes every key except cb, including keys without the fb_ prefix.
        assertTrue(reply(app, "f").endsWith("f({\"service\":\"Fabric\",\"fn\":\"AddEvents\",\"evName\":\"myEv\",\"fb_a\":\"1\",\"x\":\"2\"});"));
        String event = logged(app, "myEv");
        // Only fb_-prefixed keys reach the event, so x stays out.
        assertTrue(event, event.contains("fb_a=1") && !event.contains("x="));
        LogicControler.getInstance().AddErrorEvent("Error", "1");
        assertTrue(logged(app, "evError").length() > 0 && app.activity.isFinishing());

        app = AppDriver.start(null, true);
        event = logged(app, "InternetConnection");
        assertTrue(event, event.contains("fb_url=https://www.brand.example/,") && event.contains("fb_time="));
    }
}
