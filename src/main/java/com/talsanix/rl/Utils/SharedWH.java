/*
 * Keeps one lazily created instance that holds a single text of links to open externally; it stays
 * empty until SetLinksToOpenInExternal replaces it.
 */
package com.talsanix.rl.Utils;

/**
 * Process-wide values set by LogicControlerWH messages.
 */
public class SharedWH {
    private static SharedWH _instance = null;
    private String _strLinksToOpenInExternal = "";

    private SharedWH() {
    }

    public static SharedWH getInstance() {
        if (_instance == null) {
            _instance = new SharedWH();
        }
        return _instance;
    }

    public void SetLinksToOpenInExternal(String strLinks) {
        _strLinksToOpenInExternal = strLinks;
    }

    public String GetLinksToOpenInExternal() {
        return _strLinksToOpenInExternal;
    }
}
