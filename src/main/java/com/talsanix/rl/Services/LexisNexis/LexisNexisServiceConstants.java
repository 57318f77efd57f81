/*
 * Comma-separated names of the functions the matching service registers as callable.
 */
package com.talsanix.rl.Services.LexisNexis;

public class LexisNexisServiceConstants {

    public static final String LEXISNEXIS_INTERFACE_FUNCTIONS = "IsSupported,GetInfo";
}
