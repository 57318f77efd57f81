/*
 * Tests the smaller services. It checks Airship push, which is enabled only while the activity is
 * stopped, and the Airship values Info returns. It checks that RateApp answers before the Play
 * review request runs, that GeoLocation, ThreeDTouch and the other minor services give fixed
 * answers or none, and when the sound calls vibrate and play a tone.
 */
package com.talsanix.rl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.ToneGenerator;
import android.os.Vibrator;

import com.urbanairship.UAirship;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToneGenerator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmallServicesTest extends AppTest {
    @Test
    public void pushIsOnOnlyWhileStoppedAndInfoReadsAirship() {
        AppDriver app = AppDriver.start(null, false);
        UAirship.PushManager push = UAirship.shared().getPushManager();
        // Notifications are off while the app is in front, on after stop and off again after
        // restart.
        assertFalse(push.getUserNotificationsEnabled());
        app.stop();
        assertTrue(push.getUserNotificationsEnabled());
        app.restart();
        assertFalse(push.getUserNotificationsEnabled());
        app.log();
        // Each name in data asks for one Airship value; the answer adds UAChanelId, UAAppKey and
        // UAAppSecret after the request's keys.
        app.send("{\"service\":\"Info\",\"fn\":\"GetAllInfo\",\"data\":\"GetUADeviceId,GetUAAppKey,GetUAAppSecret\",\"cb\":\"i\"}");
        assertEquals(List.of("js MasterWebView: i({\"service\":\"Info\",\"fn\":\"GetAllInfo\",\"data\":\"GetUADeviceId,GetUAAppKey,GetUAAppSecret\",\"UAChanelId\":\""
                + UAirship.shared().getChannel().getId() + "\",\"UAAppKey\":\"placeholder-ua-app-key\",\"UAAppSecret\":\"placeholder-ua-app-secret\"});"), app.log());
    }

    @Test
    public void rateAppAnswersAtOnceAndAsksPlayForTheReview() {
        AppDriver app = AppDriver.start(null, false);
        app.log();
        app.send("{\"service\":\"StoreRating\",\"fn\":\"RateApp\",\"cb\":\"r\"}");
        assertEquals(List.of("js MasterWebView: r({\"service\":\"StoreRating\",\"fn\":\"RateApp\"});"), app.log());
        // Play Core logs under PlayCore. The review request there fails for lack of a Play Store,
        // yet RateApp had already answered.
        String playCore = ShadowLog.getLogsForTag("PlayCore").toString();
        assertTrue(playCore, playCore.contains("requestInAppReview (com.talsanix.rl)") && playCore.contains("Play Store app is either not installed"));
    }

    @Test
    public void geoThreeDTouchAndTheEmptyServicesAnswerAsWritten() {
        AppDriver app = AppDriver.start(null, false);
        app.log();
        // Triples of service, fn and expected extra. fn is spliced into the JSON, so it can carry
        // more keys, as SetCb does with hybridcbfeaturefunc. The extra is the text the answer adds
        // after the request's keys, or null where no answer is expected.
        String[] calls = {
            "GeoLocation", "GetGeoLocation", ",\"geoStart\":\"NO\"",
            "GeoLocation", "SetCb\",\"hybridcbfeaturefunc\":\"geo", "",
            "GeoLocation", "IsPermissionPopupSupported", ",\"version\":\"1\"",
            "GeoLocation", "ShowGeoPermission", ",\"action\":-10",
            "ThreeDTouch", "InitShortcuts", "", "ThreeDTouch", "UpdateShortcut", "", "ThreeDTouch", "DeleteShortcut", "",
            "ThreeDTouch", "DeleteAllShortcuts", "", "ThreeDTouch", "GetLaunchShortcut", "", "OnDemandNyx", "Close", "",
            "LexisNexis", "GetInfo", null, "LexisNexis", "IsSupported", null, "Migration", "GetToken", null, "Migration", "Clear", null};
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < calls.length; i += 3) {
            // For example GeoLocation/GetGeoLocation must answer
            // c({"service":"GeoLocation","fn":"GetGeoLocation","geoStart":"NO"}).
            String call = "\"service\":\"" + calls[i] + "\",\"fn\":\"" + calls[i + 1] + "\"";
            app.send("{" + call + ",\"cb\":\"c\"}");
            if (calls[i + 2] != null) {
                expected.add("js MasterWebView: c({" + call + calls[i + 2] + "});");
            }
        }
        // Answers must come in request order, with nothing for the null rows, and no call may open
        // a dialog.
        assertEquals(expected, app.log());
        assertEquals(List.of(), app.dialogs());
    }

    @Test
    public void testSoundPlaysAndSoundWaitsForTheTestSoundLink() {
        AppDriver app = AppDriver.start(null, false);
        Vibrator vibrator = (Vibrator) app.activity.getSystemService(Context.VIBRATOR_SERVICE);
        LogicControler logic = LogicControler.getInstance();
        // With test sound off, OnSound neither vibrates nor plays a tone.
        logic.SetTestSound(false);
        logic.OnSound(ToneGenerator.TONE_PROP_BEEP, 150);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(0, ShadowToneGenerator.getPlayedTones().size());
        // After this link, OnSound vibrates for 150 ms and plays a tone of the same length.
        app.newIntent("appscheme.example://x?url_GeoUrl76jjejksldflsdgeds4432_");
        logic.OnSound(ToneGenerator.TONE_PROP_BEEP, 150);
        assertEquals(150, shadowOf(vibrator).getMilliseconds());
        assertEquals(Duration.ofMillis(150), ShadowToneGenerator.getPlayedTones().get(0).duration());
        // OnTestSound plays even with test sound turned off. The played-tone list keeps earlier
        // tones, so this one is at index 1.
        logic.SetTestSound(false);
        logic.OnTestSound(ToneGenerator.TONE_PROP_ACK, 200);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        assertEquals(ToneGenerator.TONE_PROP_ACK, ShadowToneGenerator.getPlayedTones().get(1).type());
    }
}
