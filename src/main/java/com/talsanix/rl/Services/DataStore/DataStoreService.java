package com.talsanix.rl.Services.DataStore;

public class DataStoreService extends DataStoreBaseService {
    public DataStoreService() {
        // The data store service reports itself enabled.
        _bEnable = true;
    }
}
