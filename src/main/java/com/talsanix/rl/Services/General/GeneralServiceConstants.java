/*
 * Comma-separated names of the bridge functions the general service accepts.
 */
package com.talsanix.rl.Services.General;

public class GeneralServiceConstants 
{
    public static final String GENERAL_INTERFACE_FUNCTIONS = "InitHybrid,SetRotation,Alert,SetCallBack,OpenMail,OpenExternalLink,OpenSettings,CloseApp,GetSmartLink";
}
