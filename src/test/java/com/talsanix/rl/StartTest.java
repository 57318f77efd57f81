/*
 * Builds MainActivity through create, start and resume. It checks that every listed service is
 * registered with a non-empty entry, that the splash layout is present, and that the master web
 * view last loaded the home url with isHybrid=true.
 */
package com.talsanix.rl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.talsanix.rl.Utils.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {
    @Test
    public void startRegistersEveryServiceShowsSplashAndLoadsThePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Json services = LogicControler.getInstance().GetAllServices(null);
        for (String name : "DataStore,General,WebView,Fabric,UrlScheme,Serial,PushUA,GeoLocation,Info,ThreeDTouch,TouchID,StoreRating,LexisNexis,OnDemandNyx,FireBase,NativeLogs,DeviceDetection,Migration,KeyBoard,OneTrust,Config".split(",")) {
            assertTrue(name, services.GetVal(name).length() > 0);
        }
        assertNotNull(activity.findViewById(R.id.splash_layout));
        assertEquals("https://www.brand.example/?isHybrid=true",
                shadowOf(LogicControler.getInstance().GetWebViewService().GetMasterWebView()).getLastLoadedUrl());
    }
}
