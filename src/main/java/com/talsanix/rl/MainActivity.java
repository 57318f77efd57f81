/*
 * Main activity of the app. On create it initializes the LogicControler singleton with itself and
 * caches the PushUA, NativeLogs and WebView services from its table. It reapplies immersive
 * fullscreen after each layout pass, on focus change and after configuration changes. It forwards
 * activity results, permission results and configuration changes to the controller and services.
 * Push is disabled while the activity is started and enabled once it stops, and each resume passes
 * the current intent to the UrlScheme service.
 */
package com.talsanix.rl;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;

import com.talsanix.rl.Services.NativeLogs.NativeLogsService;
import com.talsanix.rl.Services.PushUA.PushUAService;
import com.talsanix.rl.Services.UrlScheme.UrlSchemeService;
import com.talsanix.rl.Services.WebView.WebViewService;
import com.talsanix.rl.Utils.Shared;
import com.talsanix.rl.Utils.Shortcut;

public class MainActivity extends AppCompatActivity {
    private LogicControler _logicControler = null;
    private PushUAService _pushservice = null;
    private NativeLogsService _nativeLogsService = null;
    private WebViewService _webViewService = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // InitAll sets _logicControler, which the layout listener registered next calls.
        InitAll();
        UpdateVisability();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (_webViewService != null) {
            _webViewService.onActivityResult(requestCode, resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void UpdateVisability() {
        try {
                // Runs after every layout pass. Exceptions are swallowed so that a failure to set
                // flags cannot break layout.
                getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                       try{
                           _logicControler.updateSystemUiVisibility();
                       }
                       catch (Exception e){
                       }
                    }
                });
        } catch (Exception e) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (_logicControler != null) {
            _logicControler.updateSystemUiVisibility();
        }
    }

    private void InitAll() {
        InitLogicControler();
        InitServices();
        _logicControler.updateSystemUiVisibility();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this._logicControler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
        Shared.getInstance().onActivityStart();
        // Push is switched off while the activity is started and switched back on in onStop.
        EnablePush(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Shared.getInstance().onActivityStop();
        EnablePush(true);
    }

    private void EnablePush(boolean bEnable) {
        if (_pushservice != null) {
            _pushservice.EnablePush(bEnable);
        }
    }

    private void Test() {
        try{
            String URL = ("https://www.brand.example/?lang=en&sr=486413&testdata=%7B%2").split("\\?")[0];
        }
        catch (Exception ex){

        }
    }

    private void InitServices() {
        // A service that failed to load comes back null after a debug alert, which is why
        // EnablePush and SendToLog check for null.
        _pushservice = (PushUAService) _logicControler.GetCurrentServiceByName("PushUA");
        _nativeLogsService = (NativeLogsService) _logicControler.GetCurrentServiceByName("NativeLogs");
        _webViewService = (WebViewService) _logicControler.GetCurrentServiceByName("WebView");
    }

    private void InitShortcut() {
        Shortcut shortcut = new Shortcut(MainActivity.this);
        shortcut.CreateShortcut();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reads the intent of the activity registered with Shared during LogicControler.Init.
        // onNewIntent updates that intent through setIntent before this runs.
        InitScheme(Shared.getInstance().GetMainActivity().getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResume follows and handles the new intent.
        setIntent(intent);
    }

    private void InitScheme(Intent intent) {
        UrlSchemeService urlSchemeService = (UrlSchemeService) _logicControler.GetCurrentServiceByName("UrlScheme");
        if (urlSchemeService != null) {
            urlSchemeService.ExecuteUrlScheme(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The controller sees the change before super handles it, and fullscreen flags are
        // reapplied afterwards.
        if (_logicControler != null) {
            _logicControler.onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
        if (_logicControler != null) {
            _logicControler.updateSystemUiVisibility();
        }
    }

    private void InitLogicControler() {
        // A recreated activity starts with a null field, so Init runs again on the same singleton
        // and rebuilds its service table and splash.
        if(_logicControler==null){
            _logicControler = LogicControler.getInstance();
            _logicControler.Init(MainActivity.this);
        }
    }

    public void SendToLog(String type, String message,String title, int iTitleColor) {
        if(_nativeLogsService!=null){
            // The colour int becomes a decimal string, so 0xFFFF0000 is passed as "-65536".
            _nativeLogsService.OnWriteToLog(type,message,title,String.valueOf(iTitleColor));
        }
    }

    private void crashTest() {
    }
}
