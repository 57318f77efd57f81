/*
 * Base class for native services that JavaScript calls by name. A request arrives as Json: its
 * "fn" value picks a public no-argument method of the subclass, checked against a comma-separated
 * whitelist, then called by reflection. The request is kept in _json while that method runs, so
 * the method can read its inputs there. Results go into _jsonCb and are sent back through
 * LogicControler only when the request carries a non-empty "cb" value. ExecuteCommand and
 * OnCallBack both clear _json afterwards, so the state holds for one call at a time.
 */
package com.talsanix.rl.Services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.talsanix.rl.LogicControler;
import com.talsanix.rl.Utils.Json;
import com.talsanix.rl.Utils.Shared;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BaseService {
    protected LogicControler _LogicControler = null;
    private Context _context = null;

    private String _strAllValidFunctions = "";
    private String[] _allValidNames = null;
    protected Boolean _bEnable = false;
    protected Json _json = null;
    protected Json _jsonCb = null;
    protected boolean _bCallBack = true;
    protected long _StartTime = 0;
    protected String _strCB = "";

    /**
     * LogicControler must already exist, since each service takes its singleton and application
     * context here.
     */
    public BaseService() {
        _LogicControler = LogicControler.getInstance();
        _context = _LogicControler.getApplicationContext();
    }

    public boolean IsDebug() {
        // Tests the FLAG_DEBUGGABLE bit of the application flags.
        return (0 != (_context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    protected Context GetContext() {
        return _context;
    }

    public void InitStartTime() {
        _StartTime = System.nanoTime();
    }

    public boolean IsEnable() {
        return _bEnable;
    }

    /**
     * Strips all whitespace before splitting, so "InitConfig, Foo" becomes the two names
     * "InitConfig" and "Foo".
     */
    protected void SetValidFunctions(String strVal) {
        _strAllValidFunctions = strVal.replaceAll("\\s", "");
        _allValidNames = _strAllValidFunctions.split(",");
    }

    public void ExecuteCommand(Json json) {
        // The "fn" value is the exact Java method name to run.
        String strFuncName = json.GetVal("fn");
        ExecuteCommand(strFuncName, json);
    }

    public void ExecuteCommand(String strFuncName, Json json) {
        // Error code "2" means the name is not whitelisted. Code "1" means it is whitelisted but
        // reflection could not call it.
        if (IsValidInterface(strFuncName)) {
            boolean bExRes = ExecuteFunc(strFuncName, json);
            if (!bExRes) {
                ExecuteFuncError(strFuncName, "1");
            }
        } else {
            ExecuteFuncError(strFuncName, "2");
        }

        _json = null;
    }

    /**
     * getMethod finds only public methods with no parameters, so each callable function reads its
     * arguments from _json rather than from parameters.
     */
    public boolean ExecuteFunc(String strFuncName, Json json) {
        try {
            _json = json;
            Method method = getClass().getMethod(strFuncName);
            method.invoke(this);
            return true;
        }  catch (InvocationTargetException ex) {
            // Here the method was found but threw an exception. Returning true reports the failure
            // as a debug alert instead of as "not found".
            _LogicControler.ShowAlertDebug("Func Error: " + strFuncName + " " + ex.getCause());
            return true;
        }  catch (Exception ex) {
            // Lookup or access failures, such as NoSuchMethodException, land here and lead to
            // error code "1".
            return false;
        }
    }

    private void ExecuteFuncError(String strFuncName, String strSubErr) {
        String strMsg = "Func Name Not Found: " + strFuncName + " " + strSubErr;
        _LogicControler.ShowAlertDebug(strMsg);
    }

    private boolean IsValidInterface(String strFuncName) {
        return Shared.getInstance().IsStrExist(strFuncName, _allValidNames);
    }

    protected void OnCallBack(int nMsgEntity) {
        // When a request is set, the callback Json is that same request object. The "cb" key
        // written back carries its own value, and the other request keys stay in the reply.
        InitJsonCb();
        if (_json != null) {
            String strCbVal = _json.GetVal("cb");
            _jsonCb.AddToJson("cb", strCbVal);

            boolean isCB = IsCallBack(strCbVal);
            // With no callback id, nothing is sent, but the state below is still reset.
            if (isCB) {
                _LogicControler.CallJavaScript(_jsonCb, nMsgEntity);
            }
        }

        // Resets the per-call state, including _bCallBack, so a subclass that deferred its
        // callback returns to the default for the next request.
        _jsonCb = null;
        _bCallBack = true;
        _json = null;
    }

    public void AddToJsonCbBooltruefalse(String strKey, boolean boolVal) {
        // Writes "true"/"false", while AddToJsonCbBool writes "YES"/"NO".
        String strVal = boolVal ? "true" : "false";
        AddToJsonCb(strKey, strVal);
    }

    public void AddToJsonCbBool(String strKey, boolean boolVal) {
        String strVal = boolVal ? "YES" : "NO";
        AddToJsonCb(strKey, strVal);
    }

    private boolean IsCallBack(String strCbVal) {
        return (strCbVal.length() > 0);
    }

    public void AddToJsonAndCallBack(String strKey, String strVal, int nMsgEntity) {
        AddToJsonCb(strKey, strVal);
        // A subclass clears _bCallBack to add several keys and send only once, through a later
        // OnCallBack.
        if (_bCallBack) {
            OnCallBack(nMsgEntity);
        }
    }

    public void AddToJsonCb(String strKey, String strVal) {
        // If _json is null, each call replaces _jsonCb with a new empty Json.
        InitJsonCb();
        _jsonCb.AddToJson(strKey, strVal);
    }

    protected void InitJsonCb() {
        _jsonCb = GetInitJsonCb(_json);
    }

    protected Json GetInitJsonCb(Json json) {
        Json jsonCb;
        if (json != null) {
            jsonCb = json;
        } else {
            jsonCb = new Json();
        }
        return jsonCb;
    }

    public double publicSum(int a, double b) {
        return a + b;
    }

    protected BaseService GetCurrentServiceByName(String strServiceName) {
        return _LogicControler.GetCurrentServiceByName(strServiceName);
    }

    protected void StartActivity(Intent intent) {
        // Starts the activity from the main activity rather than the application context, so
        // Android needs no new-task flag for the launch.
        Activity activity = Shared.getInstance().GetMainActivity();
        activity.startActivity(intent);
    }
}
