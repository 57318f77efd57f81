/*
 * Singleton that parses a JSON command string and dispatches on its "Func" field by substring
 * match. The "LinksToOpenInExternal" branch stores the message's "links" value in SharedWH.
 */
package com.talsanix.rl;

import com.talsanix.rl.Utils.SharedWH;

import org.json.JSONException;
import org.json.JSONObject;

public class LogicControlerWH {
    private static LogicControlerWH _instance = null;
    private LogicControlerWH(){
    }

    public static LogicControlerWH getInstance() {
        if(_instance==null){
            _instance = new LogicControlerWH();
        }
        return _instance;
    }

    /**
     * Encodes to UTF-8 bytes and decodes them back before parsing. Any failure, such as malformed
     * JSON or a missing "links" field, is caught and discarded here.
     */
    public void RunMsgWH(String strData) {
        try{
            byte[] bytes = strData.getBytes("UTF-8");
            String utf8EncodedString = new String(bytes, "UTF-8");
            JSONObject json = new JSONObject(utf8EncodedString);
            ExecuteFunction(json);
         }
        catch (Exception ex){

        }
    }

    private void ExecuteFunction(JSONObject json) throws JSONException {
        String strFuncName="";
        try {
            strFuncName = json.getString("Func");
        }
        catch (Exception e){

        }
        // A missing "Func" leaves the empty string, which matches no branch. Matching uses
        // contains in this order, so the first listed substring wins; for example "ShowAlert"
        // lands in the Alert branch.
        if(strFuncName.contains("LogAppsFlyerEvent")){

        }
        else if(strFuncName.contains("OpenSecondWebView")){

        }
        else if(strFuncName.contains("CloseSecondWebView")){

        }
        else if(strFuncName.contains("OpenExternalBrowser")){

        }
        else if(strFuncName.contains("LinksToOpenInExternal")){
            // getString throws JSONException when "links" is absent, and RunMsgWH swallows it.
            String strLinksToOpenInExternal = json.getString("links");
            SharedWH.getInstance().SetLinksToOpenInExternal(strLinksToOpenInExternal);
        }
        else if(strFuncName.contains("GetAppsFlayer")){

        }
        else if(strFuncName.contains("GetVersion")){

        }
        else if(strFuncName.contains("CloseApp")){

        }
        else if(strFuncName.contains("Alert")){

        }
        else if(strFuncName.contains("test1call")){

        }
    }
}
