/*
 * Bridge object exposed to page JavaScript. cbCallBackHandlerCGP receives a string from the page
 * and posts it to a Handler. That Handler is bound to the Looper of the thread that built this
 * object, so LogicControler.OnMessageFromWeb runs there rather than on the JavaScript bridge
 * thread.
 */
package com.talsanix.rl.Services.WebView;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.talsanix.rl.LogicControler;

public class JavaScriptInterface
{
    private Handler _handler = null;
    private LogicControler _LogicControler = null;

    public JavaScriptInterface()
    {
        setHandler();
    }

    private void SendMsg(String data) {
        Message m = new Message();
        m.obj = data;
        _handler.sendMessage(m);
    }

    private void setHandler()
    {
        _LogicControler = LogicControler.getInstance();
        _handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String cmd = (String) msg.obj;
                _LogicControler.OnMessageFromWeb(cmd);
            }
        };
    }

    /**
     * The annotation is what makes this method callable from page script.
     */
    @JavascriptInterface
    public void cbCallBackHandlerCGP(String data) {
        SendMsg(data);
    }
}
