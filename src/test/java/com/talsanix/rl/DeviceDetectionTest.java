/*
 * Tests device detection: GetInfo reports emulator and root flags from build properties, and
 * InitConfig with the inject check exits the app on a device flagged that way.
 */
package com.talsanix.rl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetectionTest extends AppTest {
    /**
     * Returns the last logged line, which is the reply to this GetInfo.
     */
    private static String getInfo(AppDriver app) {
        app.send("{\"service\":\"DeviceDetection\",\"fn\":\"GetInfo\",\"cb\":\"onDD\"}");
        List<String> log = app.log();
        return log.get(log.size() - 1);
    }

    @Test
    public void getInfoAnswersFromTheDevice() {
        String reply = getInfo(AppDriver.start(null, false));
        assertTrue(reply, reply.contains("\"IsEmulator\":\"false\"") && reply.contains("\"IsRootMethod2\":\"false\""));
        // A generic sdk fingerprint and test-keys tags make the emulator flag and the first two
        // root flags read "true".
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:15/A/1:userdebug/test-keys");
        ShadowBuild.setTags("test-keys");
        reply = getInfo(AppDriver.start(null, false));
        for (String key : new String[]{"IsEmulator", "IsRootMethod1", "IsRootMethod2"}) {
            assertTrue(reply, reply.contains("\"" + key + "\":\"true\""));
        }
        // The third root method is only checked to be present, since its value does not come from
        // these build fields.
        assertTrue(reply, reply.contains("\"IsRootMethod3\":\""));
    }

    @Test
    public void injectCheckExitsTheAppOnlyOnceConfigured() {
        ShadowBuild.setTags("test-keys");
        // Test-keys alone do not close the app at start.
        AppDriver app = AppDriver.start(null, false);
        assertFalse(app.activity.isFinishing());
        app.send("{\"service\":\"Config\",\"fn\":\"InitConfig\",\"configcheckinject\":true,\"cb\":\"onCfg\"}");
        // The inject check, once configured, finishes the activity.
        assertTrue(app.activity.isFinishing());
    }
}
