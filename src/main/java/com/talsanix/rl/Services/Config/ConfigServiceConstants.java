/*
 * Whitelist for Config requests, which allows only InitConfig.
 */
package com.talsanix.rl.Services.Config;

public class ConfigServiceConstants {
    public static final String CONFIG_INTERFACE_FUNCTIONS   =
            "InitConfig" ;
}
