package com.talsanix.rl.Utils;

import com.talsanix.rl.Services.WebView.WebViewService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One JSON object passed between the page and the services. Reads never throw: a missing key gives
 * "", 0 or false. A Json made with a service carries it, so an alert's buttons can run its
 * functions.
 */
public class Json {
    private JSONObject _jsonObject = null;
    private WebViewService _webViewService = null;

    public Json() {
        _jsonObject = new JSONObject();
    }

    /**
     * Text that is not a JSON object gives an empty object.
     */
    public Json(String strJson) {
        // Any text that does not parse as an object, a JSON array included, gives an empty object.
        try {
            _jsonObject = new JSONObject(strJson);
        } catch (Exception e) {
            _jsonObject = new JSONObject();
        }
    }

    public Json(WebViewService webViewService) {
        this();
        _webViewService = webViewService;
    }

    public WebViewService GetWebViewService() {
        return _webViewService;
    }

    /**
     * A null value is kept as "".
     */
    public void AddToJson(String strKey, String strVal) {
        Put(strKey, (strVal == null) ? "" : strVal);
    }

    public void AddToJsonBool(String strKey, boolean bVal) {
        Put(strKey, bVal);
    }

    public void AddToJsonInt(String strKey, int nVal) {
        Put(strKey, nVal);
    }

    public void ChangeVal(String strKey, String strVal) {
        AddToJson(strKey, strVal);
    }

    private void Put(String strKey, Object val) {
        // A put that throws JSONException leaves the object as it was and reports nothing.
        try {
            _jsonObject.put(strKey, val);
        } catch (JSONException e) {
        }
    }

    public String GetVal(String strKey) {
        // Numbers and booleans come back as text, e.g. true as "true".
        return _jsonObject.optString(strKey, "");
    }

    public int GetIntVal(String strKey) {
        // A numeric string also reads, and fractions are cut off: "7" and 7.9 both give 7.
        return _jsonObject.optInt(strKey, 0);
    }

    public float GetFloatVal(String strKey) {
        return (float) _jsonObject.optDouble(strKey, 0);
    }

    /**
     * Reads true and "true" alike.
     */
    public boolean GetBoolVal(String strKey) {
        return _jsonObject.optBoolean(strKey, false);
    }

    /**
     * The keys that start with the prefix, each as {key, value}.
     */
    public String[][] GetGrupKeys(String strPrefix) {
        List<String[]> arrKeys = new ArrayList<String[]>();
        Iterator<String> keys = _jsonObject.keys();
        while (keys.hasNext()) {
            String strKey = keys.next();
            if (strKey.startsWith(strPrefix)) {
                arrKeys.add(new String[]{strKey, GetVal(strKey)});
            }
        }
        // No matching key gives an empty array, never null.
        return arrKeys.toArray(new String[0][]);
    }

    /**
     * Takes "cb" out of the object and returns the script that calls it with the rest, for
     * example myCb({"a":"1"}). The script runs on the master web view, whatever nWeb is.
     */
    public String GetCallBackFuncAndDelete(int nWeb) {
        // Read before the remove, and removed before toString, so the callback's own name is not
        // passed to it. Without "cb" the script becomes "({...});".
        String strCb = GetVal("cb");
        _jsonObject.remove("cb");
        return strCb + "(" + _jsonObject.toString() + ");";
    }

    @Override
    public String toString() {
        return _jsonObject.toString();
    }
}
