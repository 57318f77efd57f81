/*
 * Empty subclass of BaseService that GeoLocationService extends, adding no members.
 */
package com.talsanix.rl.Services.GeoLocation;

import com.talsanix.rl.Services.BaseService;

public class GeoLocationBaseService extends BaseService {

}
