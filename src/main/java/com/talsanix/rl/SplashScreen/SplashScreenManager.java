/*
 * Drives the native splash for MainActivity. ShowSplashLoadingScreen puts up the layout with its
 * image, StartSplashAnimation starts the local animation in the web view service's splash web
 * view, and CloseSplash closes that web view by its id. Rotation only swaps the background image.
 */
package com.talsanix.rl.SplashScreen;

import android.content.res.Configuration;

import com.talsanix.rl.LogicControler;
import com.talsanix.rl.MainActivity;
import com.talsanix.rl.R;
import com.talsanix.rl.Services.WebView.SplashAnimWebView;
import com.talsanix.rl.Services.WebView.WebConstants;

/**
 * The native splash: the splash layout with the image for the orientation, and over it the local
 * splash animation web view, until the page is shown.
 */
public class SplashScreenManager {
    private LogicControler _logicControler = null;
    private MainActivity _mainActivity = null;

    public SplashScreenManager(LogicControler logicControler) {
        _logicControler = logicControler;
        _mainActivity = logicControler.GetMainActivity();
    }

    public void ShowSplashLoadingScreen() {
        _mainActivity.setContentView(R.layout.splash);
        // This has to follow setContentView, because UpdateImage looks up splash_layout in the
        // current content.
        UpdateImage(_mainActivity.getResources().getConfiguration());
    }

    public void StartSplashAnimation() {
        SplashAnimWebView splashAnimWebView = (SplashAnimWebView) _logicControler.GetWebViewService().GetSplashWebView();
        splashAnimWebView.StartLocal();
        splashAnimWebView.Show();
    }

    public void CloseSplash() {
        _logicControler.GetWebViewService().CloseWebById(WebConstants.SPLASH_SCREEN_ID);
    }

    public void onConfigurationChanged(Configuration configuration) {
        UpdateImage(configuration);
    }

    private void UpdateImage(Configuration configuration) {
        // Any orientation other than landscape, undefined included, takes the portrait image.
        int image = (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) ? R.mipmap.landscape : R.mipmap.portrait;
        _mainActivity.findViewById(R.id.splash_layout).setBackgroundResource(image);
    }
}
