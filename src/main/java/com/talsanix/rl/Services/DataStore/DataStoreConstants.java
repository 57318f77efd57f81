/*
 * Defines one string constant for the data store package.
 */
package com.talsanix.rl.Services.DataStore;

public class DataStoreConstants {
    public static final String USER_DETAILS   = "cgpuserdetails" ;
}
