/*
 * Shared names for the serial service: the 10000 ms wait before any serial is reported, JSON keys,
 * and the callable function list.
 */
package com.talsanix.rl.Services.Serial;

public class SerialConstants {
    public static final int WAIT_FOR_SERIAL = 10000;
    public static final String DEVICE_ID = "deviceid";
    public static final String APPS_FLAYER_ID = "appsflyerid";
    public static final String APP_NAME = "appname";
    public static final String SERIAL_DATA = "serialdata";
    public static final String SERIAL_INTERFACE_FUNCTIONS = "GetSerial,SetCb";
}
