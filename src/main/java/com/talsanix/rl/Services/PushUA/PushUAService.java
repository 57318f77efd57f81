package com.talsanix.rl.Services.PushUA;

import com.talsanix.rl.Services.BaseService;
import com.urbanairship.UAirship;

/**
 * Push through Urban Airship. It has no functions for the page; the activity turns push on and off
 * and Info reads the channel and the keys.
 */
public class PushUAService extends BaseService {

    public PushUAService() {
        _bEnable = true;
        // Takes off in the constructor. Every other method goes through UAirship.shared(), which
        // needs takeOff to have run.
        UAirship.takeOff(_LogicControler.GetMainActivity().getApplication());
    }

    public void EnablePush(boolean bEnable) {
        UAirship.shared().getPushManager().setUserNotificationsEnabled(bEnable);
    }

    public String GetChannelId() {
        return UAirship.shared().getChannel().getId();
    }

    public String GetAppKey() {
        return UAirship.shared().getAirshipConfigOptions().appKey;
    }

    public String GetSecretKey() {
        return UAirship.shared().getAirshipConfigOptions().appSecret;
    }
}
