/*
 * Enables itself and registers IsSupported and GetInfo as callable; both method bodies are empty.
 */
package com.talsanix.rl.Services.LexisNexis;

public class LexisNexisService extends LexisNexisBaseService {

    public LexisNexisService() {
        super();
        _bEnable = true;

        SetValidFunctions(LexisNexisServiceConstants.LEXISNEXIS_INTERFACE_FUNCTIONS);
    }

    public void GetInfo() {
    }


    public void IsSupported() {
    }

}
