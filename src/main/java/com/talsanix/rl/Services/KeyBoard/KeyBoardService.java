/*
 * Script-callable SetCb stores the callback name from the request and replies with 0.
 */
package com.talsanix.rl.Services.KeyBoard;

public class KeyBoardService extends KeyBoardBaseService {

    public void SetCb() {
        _strCB = _json.GetVal("hybridcbfeaturefunc");
        OnCallBack(0);
    }
}
