/*
 * Chooses and wraps the prompt implementation. InitConfig picks TouchIDBaseNew when Shared reports
 * cipher mode, otherwise a TouchIDBaseOld, and links the delegate back to this object. Open,
 * SetSupportedFaceId and GetDisplayAlsoFaceId forward to that delegate, so they need InitConfig
 * first. Prompt outcomes come back through OnPrivatePopUpClose, which hands them to the service on
 * the UI thread.
 */
package com.talsanix.rl.Services.TouchID;

import com.talsanix.rl.Utils.Shared;

import java.util.Timer;
import java.util.TimerTask;

public class TouchIDBase {


    private TouchIDBaseService _parentbs = null;
    private TouchIDBaseinterface _touchIDBase = null;

    private boolean _bInitOldOnce = false;


    public TouchIDBase(){
    }

    public void InitConfig(TouchIDBaseService parentbs){
         if(Shared.getInstance().IsCipher()) {
            _touchIDBase = new TouchIDBaseNew();
        }
        else
         {
             // After the first non-cipher call, the current delegate is kept instead of creating
             // another TouchIDBaseOld.
             _touchIDBase = _bInitOldOnce?_touchIDBase: new TouchIDBaseOld();
             _bInitOldOnce = true;
         }

        _parentbs = parentbs;
        _touchIDBase.SetParent(this);
    }

    public void Open(String rand) {
        _touchIDBase.Open(rand);
    }


    public void SetSupportedFaceId(boolean supported) {
        _touchIDBase.SetSupportedFaceId(supported);
    }
    public boolean GetDisplayAlsoFaceId(){
        return _touchIDBase.GetDisplayAlsoFaceId();
    }


    protected void OnPrivatePopUpClose(final boolean bSuccess, final int nErrCode){
        // Waits 10 ms on a timer thread, then cancels the one-shot timer so its thread ends. It
        // then posts to the UI thread, so the service callback runs after the prompt callback has
        // returned.
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                t.cancel();
                Shared.getInstance().GetMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _parentbs.OnPopUpClose(bSuccess, nErrCode);
                    }
                });
            }
        }, 10);
    }



}
