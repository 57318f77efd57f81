/*
 * Tests the Serial service. SetCb answers at once. GetSerial stays silent until its third call and
 * then answers with "AF No Response". Conversion data that arrives later is pushed to the callback
 * and repeated by the next GetSerial. After about 10 s of waiting, the first GetSerial answers on
 * its own.
 */
package com.talsanix.rl.Services.Serial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.talsanix.rl.AppDriver;
import com.talsanix.rl.AppTest;
import com.talsanix.rl.LogicControler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SerialTest extends AppTest {
    private static final String GET = "{\"service\":\"Serial\",\"fn\":\"GetSerial\",\"cb\":\"s\"}";
    /**
     * Sent before the Serial checks to switch OneTrust off.
     */
    private static final String NO_OT = "{\"service\":\"OneTrust\",\"fn\":\"InitOneTrust\",\"enable\":false}";

    @Test
    public void setCbAnswersAndGetSerialAnswersOnTheThirdCall() {
        AppDriver app = AppDriver.start(null, false);
        app.log();
        app.send("{\"service\":\"Serial\",\"fn\":\"SetCb\",\"cb\":\"c\"}");
        app.send(GET);
        app.send(GET);
        // Only SetCb has answered; the first two GetSerial calls produced nothing.
        assertEquals(List.of("js MasterWebView: c({\"service\":\"Serial\",\"fn\":\"SetCb\"});"), app.log());
        app.send(GET);
        // The third call answers with an empty deviceid and serialdata URL-encoded, spaces as %20.
        assertTrue(app.log().get(0).matches("js MasterWebView: s\\(\\{\"service\":\"Serial\",\"fn\":\"GetSerial\",\"deviceid\":\"\","
                + "\"appname\":\"[a-z.]*\",\"appsflyerid\":\"[0-9-]*\",\"serialdata\":\"AF%20No%20Response\"}\\);"));
    }

    @Test
    public void conversionDataIsPushedAndALongSerialOrTheWaitAnswersAtOnce() throws Exception {
        AppDriver app = AppDriver.start(null, false);
        app.send(NO_OT);
        SerialService serial = (SerialService) LogicControler.getInstance().GetCurrentServiceByName("Serial");
        app.send(GET);
        assertFalse(app.log().toString().contains(": s("));
        // What AppsFlyer's conversion listener does when the data comes.
        serial._af.SetSerial(new JSONObject().put("af_status", "Non-organic"));
        // Sets the package's manifest metaData to null before the update, so the push below is
        // built without it.
        shadowOf(app.activity.getPackageManager()).getInternalMutablePackageInfo("com.talsanix.rl").applicationInfo.metaData = null;
        serial.UpdateSerialData(serial._af.GetSerialAppsFlayer());
        // The conversion JSON {"af_status":"Non-organic"}, URL-encoded.
        String data = "\"serialdata\":\"%7B%22af_status%22%3A%22Non-organic%22%7D\"});";
        String pushed = app.log().get(0);
        // The pushed answer has no service or fn keys, unlike a reply to GetSerial, and goes to
        // the callback s saved from the earlier GetSerial.
        assertTrue(pushed, pushed.startsWith("js MasterWebView: s({\"deviceid\":\"\",\"appname\":\"com.talsanix.rl\",\"appsflyerid\":\"1") && pushed.endsWith(data));
        app.send(GET);
        assertTrue(app.log().get(0).endsWith(data));

        // A fresh app waits 10.2 s with no conversion data; one GetSerial then answers at once.
        app = AppDriver.start(null, false);
        app.send(NO_OT);
        app.waitMs(10200);
        app.send(GET);
        assertTrue(app.log().toString().contains(": s({\"service\":\"Serial\",\"fn\":\"GetSerial\","));
    }
}
