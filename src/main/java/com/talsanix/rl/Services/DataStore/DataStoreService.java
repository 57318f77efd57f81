package com.talsanix.rl.Services.DataStore;

public class DataStoreService extends DataStoreBaseService {
    public DataStoreService() {
        // The data store service is the one that reports itself enabled.
        _bEnable = true;
    }
}
