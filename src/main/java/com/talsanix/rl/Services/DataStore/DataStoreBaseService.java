/*
 * Base for the data store service, which whitelists no functions.
 */
package com.talsanix.rl.Services.DataStore;

import com.talsanix.rl.Services.BaseService;

public class DataStoreBaseService extends BaseService {
    public DataStoreBaseService() {
    }
}
