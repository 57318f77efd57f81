/*
 * Base for the prompt implementations, holding the parent link, the face-ID flag, and the prompt
 * info and executor that subclasses fill in; Open does nothing here and is overridden by the
 * subclasses.
 */
package com.talsanix.rl.Services.TouchID;

import androidx.biometric.BiometricPrompt;

import java.util.concurrent.Executor;

public class TouchIDBaseinterface {

    protected TouchIDBase _parent = null;
    /**
     * Defaults to true, so checks and prompts use the weaker setting until
     * SetSupportedFaceId(false) is called.
     */
    protected boolean _bDisplayAlsoFaceId = true;
    protected BiometricPrompt.PromptInfo _promptInfo = null;
    protected Executor _executor = null;


    public TouchIDBaseinterface(){

    }

    public void SetParent(TouchIDBase parent){
        _parent = parent;
    }

    public void SetSupportedFaceId(boolean supported) {
        _bDisplayAlsoFaceId = supported;
       }

    public boolean GetDisplayAlsoFaceId(){
        return _bDisplayAlsoFaceId;
    }

    public void Open(String rand){

    }

}
