/*
 * Applies security settings sent in a request. The values are read from _json, stored in Shared,
 * and then the TouchID and DeviceDetection services are initialised again. Only InitConfig is
 * whitelisted for calls from JavaScript.
 */
package com.talsanix.rl.Services.Config;

import com.talsanix.rl.Services.BaseService;
import com.talsanix.rl.Services.DeviceDetection.DeviceDetectionService;
import com.talsanix.rl.Services.TouchID.TouchIDService;
import com.talsanix.rl.Utils.Json;
import com.talsanix.rl.Utils.Shared;

public class ConfigBaseService extends BaseService {
    public ConfigBaseService() {
       SetValidFunctions(ConfigServiceConstants.CONFIG_INTERFACE_FUNCTIONS);
    }

    /**
     * Sets Shared's test-certificate flag, fills _json with sample settings and applies them. With
     * the flag on, PinningHelper replaces the pin key.
     */
    private void Test(boolean bTestCert) {
        Shared.getInstance().SetTestCert(bTestCert);
        _json = new Json();
        _json.AddToJson("configpinhost", "pin.host.example");
        _json.AddToJson("configpinkey", "sha256/vbRAOuG0EMc+8Y/E5JtmU5HW++5xF+FFBbElSabczY0=");
        _json.AddToJsonBool("configpinenable", true);
        _json.AddToJsonBool("configcipher", true);
        _json.AddToJsonBool("configcheckinject", true);

        InitConfigBase();
    }

    /**
     * Reads the pinning and related flags from the current request into Shared, then lets TouchID
     * and the inject check follow them; _json must be set beforehand.
     */
    protected void InitConfigBase() {
        String strPinHost = _json.GetVal("configpinhost");
        String strPinKey = _json.GetVal("configpinkey");
        boolean bPinEnable = _json.GetBoolVal("configpinenable");
        boolean bCheckInject = _json.GetBoolVal("configcheckinject");
        boolean bCipher = _json.GetBoolVal("configcipher");
        // Shared is updated before the two services below are initialised again.
        Shared.getInstance().SetConfig(strPinHost, strPinKey, bPinEnable, bCheckInject, bCipher);
        ((TouchIDService) GetCurrentServiceByName("TouchID")).InitConfig();
        ((DeviceDetectionService) GetCurrentServiceByName("DeviceDetection")).InitInject();
    }
}
