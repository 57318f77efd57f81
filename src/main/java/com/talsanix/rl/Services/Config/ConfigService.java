/*
 * InitConfig applies the current request's settings, then replies with message entity 0.
 */
package com.talsanix.rl.Services.Config;

public class ConfigService extends ConfigBaseService {
    public void InitConfig() {
        InitConfigBase();
        OnCallBack(0);
    }
}
