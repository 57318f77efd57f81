/*
 * Shows a transparent, full-screen local animation page. Each layout change of the view stores its
 * right and bottom in Shared as the screen size and calls FixScreenSize. FixScreenSize attaches
 * the view to the activity at the origin, sized to that stored size.
 */
package com.talsanix.rl.Services.WebView;

import android.graphics.Color;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.talsanix.rl.MainActivity;
import com.talsanix.rl.Utils.Json;
import com.talsanix.rl.Utils.Shared;

public class SplashAnimWebView extends BaseWebView
{
    public SplashAnimWebView(MainActivity mainActivity, Json json)
    {
        super(mainActivity, json);
        this.addOnLayoutChangeListener(new OnLayoutChangeListener(){
            @Override
            public void onLayoutChange(
                    View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The right and bottom of the frame become the screen width and height that
                // FixScreenSize reads back.
                Shared.getInstance().SetScreenSize(right, bottom);
                FixScreenSize();
            }
        });
    }



    public void StartLocal()
    {
        // The page ships in the app's assets, so no network is needed. It is loaded before the
        // view is made visible.
        String url = "file:///android_asset/gif.html";
        super.loadUrl(url);
        SetVisible();
    }

    private void SetVisible()
    {
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setVisibility(View.VISIBLE);
    }

    public void Show()
    {
        FixScreenSize();
    }

    public void Close()
    {
        super.Close();

    }

    private void FixScreenSize()
    {
        int w = Shared.getInstance().GetScreenWidth();
        int h = Shared.getInstance().GetScreenHeight();
        if(2076 == w)
            w = 2220;
        try {
           AbsoluteLayout.LayoutParams par = new AbsoluteLayout.LayoutParams(w, h, 0, 0);
           // If the view already has a parent, addContentView throws IllegalStateException and the
           // catch swallows it, so only the first successful call attaches the view.
           _mainActivity.addContentView(this, par);
        }
        catch (Exception e)
        {
        }
    }
}
