/*
 * Builds an image close button and places it over a web view. InitCloseBut reads the right-to-left
 * flag, size and position from JSON, and reads the close image's natural pixel size. FixCloseBut
 * then scales the button so the image matches the requested width and height. It also offsets the
 * layout so that scaling around the centre still puts the visible edge at the requested x and y.
 * Show attaches the button to a given WebView, Close detaches it, and a click calls the owner's
 * OnCloseButPress.
 */
package com.talsanix.rl.Services.WebView;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;

import com.talsanix.rl.MainActivity;
import com.talsanix.rl.R;
import com.talsanix.rl.Utils.Json;
import com.talsanix.rl.Utils.Shared;

public class CloseWebBut
{

    private MainActivity _mainActivity = null;
    private BaseWebView _webView = null;
    private ImageButton _butClose = null;
    private Json _json = null;
    /**
     * Natural height and width of the close image, set by AddButton. Both are zero before that and
     * are used as divisors in the scale methods.
     */
    private int _nHbmp = 0;
    private int _nWbmp = 0;
    private int _nBtnX = 0;
    private int _nBtnY = 0;
    private int _nBtnW = 0;
    private int _nBtnH = 0;
    private boolean _bRTL = false;
    /**
     * 1.3 when the screen width is exactly 2560 or 1440, otherwise 1.
     */
    private float _fScall = 1.f;
    private final int HIGH_RES_X = 2560;
    private final int HIGH_RES_Y = 1440;
    private final float HIGH_RES_SCALL = 1.3f;
    private final float NO_SCALL = 1.f;

    private View.OnClickListener OnCloseButClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            _webView.OnCloseButPress();
        }
    };

    public void InitCloseBut(BaseWebView webView, Json json)
    {
        _json = json;
        _webView = webView;
        _mainActivity = Shared.getInstance().GetMainActivity();
        // InitScale must run before FixCloseBut reads _fScall. AddButton must also run first,
        // because it sets the image size that the scale math divides by.
        InitScale();
        _bRTL = _json.GetBoolVal("butRTL");
        _nBtnW = _json.GetIntVal("butW");
        _nBtnH = _json.GetIntVal("butH");
        _nBtnX = _json.GetIntVal("butX");
        _nBtnY = _json.GetIntVal("butY");

        _butClose = AddButton(WebConstants.BUT_CLOSE);
        FixCloseBut();

    }

    private void InitScale()
    {
        int width = GetWidth() ;
        _fScall = (HIGH_RES_X == width || HIGH_RES_Y == width)? HIGH_RES_SCALL : NO_SCALL;
    }

    private int GetWidth()
    {
        return Shared.getInstance().GetScreenWidth();
    }


    private float GetscalX()
    {
        // Example: butW 60, scale factor 1 and an image 40 px wide give 1.5.
        return (_nBtnW * _fScall) / _nWbmp;
    }

    private float GetscalY()
    {
        return (_nBtnH * _fScall) / _nHbmp;
    }

    public void FixCloseBut() {
        int width = GetWidth();
        float scalX = GetscalX();
        float scalY = GetscalY();

        _butClose.setScaleX(scalX);
        _butClose.setScaleY(scalY);

        // Scaling pivots on the centre, so the visible image shifts by half the size change.
        // Example: width 40 and scale 1.5 give fixX = (int)(40 * -0.5) / 2 = -10, so the layout x
        // becomes butX + 10 and the visible left edge lands at butX.
        int fixX = ((int) ((_nWbmp * (1 - scalX))) / 2);
        int fixY = ((int) ((_nHbmp * (1 - scalY))) / 2);

        // In right-to-left mode, the visible right edge works out to width - butX, so butX is
        // measured from the right side of the screen.
        if (_bRTL) {
            setLayoutParams(_nWbmp, _nHbmp, width - (_nWbmp - fixX) - _nBtnX, _nBtnY - fixY);
        } else {
            setLayoutParams(_nWbmp, _nHbmp, -fixX + _nBtnX, _nBtnY - fixY);
        }
    }


    private void setLayoutParams(int width, int hight, int x, int y) {
        // The layout height is padded by 20 px and y moved down 5 px beyond the computed position.
        AbsoluteLayout.LayoutParams parms = new AbsoluteLayout.LayoutParams(width, hight + 20, x, y + 5);
        _butClose.setLayoutParams(parms);
    }

    public void Close(WebView webViewShow)
    {
        if (_butClose != null) {
            _butClose.setVisibility(View.GONE);
            webViewShow.removeView(_butClose);
        }

        _butClose = null;
    }

    public void Show(WebView webViewShow)
    {
        if (_butClose != null) {
            _butClose.setVisibility(View.VISIBLE);
            // Removing first lets Show run repeatedly on the same view. addView rejects a child
            // that already has a parent.
            webViewShow.removeView(_butClose);
            webViewShow.addView(_butClose);
        }
    }

    private ImageButton AddButton(String strImage)
    {
        Context context = Shared.getInstance().GetMainActivity();
        ImageButton imageButton = new ImageButton(context);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no bitmap is allocated; the width and height feed the
        // scale math.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), R.mipmap.close, options);
        _nWbmp =  options.outWidth;
        _nHbmp =  options.outHeight;

        imageButton.setImageResource(R.mipmap.close);
        imageButton.setBackgroundColor(Color.TRANSPARENT);
        imageButton.setOnClickListener(OnCloseButClickListener);

        return imageButton;
    }
}
