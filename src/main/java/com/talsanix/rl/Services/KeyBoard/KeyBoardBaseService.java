/*
 * Keeps the main web view sized to the part of the window left visible, such as when an on-screen
 * keyboard shrinks it. A global layout listener on the activity content view measures the visible
 * frame and the root size, then hands them to a 200 ms debounce timer, so only the last layout
 * within that window reaches UpdateContentView on the UI thread. There the web view is found once
 * through the WebView service and cached, its layout size is set, and IsUpdate decides whether to
 * apply it by comparing with the last applied size and the orientation.
 */
package com.talsanix.rl.Services.KeyBoard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.talsanix.rl.Services.BaseService;
import com.talsanix.rl.Services.WebView.WebViewService;
import com.talsanix.rl.Utils.Shared;

import java.util.Timer;
import java.util.TimerTask;

public class KeyBoardBaseService extends BaseService {

	private View _rootView = null;
	private WebView _webView = null;
	private boolean _bPrevIsLandScape = false;
	private Timer _timer = null;
	private ViewGroup.LayoutParams _paramsPrev = null;
	/**
	 * Counts consecutive unchanged sizes since the last apply; it is reset whenever IsUpdate
	 * returns true.
	 */
	private int _nCount = 0;

	public KeyBoardBaseService() {
		_bEnable = true;
		SetValidFunctions(KeyBoardServiceConstants.KEY_BOARD_INTERFACE_FUNCTIONS);

		if (!_bEnable) {
			return;
		}

		// Needs the main activity from Shared to exist already, since Init looks up its content
		// view.
		Init();
	}

	public void updateSystemUiVisibility() {
	}

	private void Init() {
		_bPrevIsLandScape = Shared.getInstance().IsLandScape();

		_rootView = Shared.getInstance().GetMainActivity().findViewById(android.R.id.content);
		_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				Rect r = new Rect();
				_rootView.getWindowVisibleDisplayFrame(r);

				final int nScreenHeight = _rootView.getRootView().getHeight();
				final int nScreenWidth = _rootView.getRootView().getWidth();

				// Height of the visible part of the window; when the keypad is shown it shrinks.
				// Values below the threshold are treated as none.
				int nVisibleHeight = r.bottom - r.top;

				// With the threshold at 300, a 250-pixel frame becomes 0 and later maps to the
				// full root height.
				if (nVisibleHeight < KeyBoardServiceConstants.KEY_BOARD_CLOSED) {
					nVisibleHeight = 0;
				}

				UpdateContentViewTimer(nVisibleHeight, nScreenHeight, nScreenWidth);
			}
		});
	}

	private void UpdateContentViewTimer(final int nVisibleHeight, final int screenHeight,
			final int screenWidth) {
		// Cancelling the pending task means a burst of layout events resizes the view only once.
		if (_timer != null) {
			_timer.cancel();
			_timer = null;
		}

		_timer = new Timer();
		_timer.schedule(new TimerTask() {
			@Override
			public void run() {

				Shared.getInstance().GetMainActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {

						UpdateContentView(nVisibleHeight, screenHeight, screenWidth);
					}
				});
			}
		}, 200);
	}

	private void UpdateContentView(int nVisibleHeight, int screenHeight, int screenWidth) {

		// Failed lookups are not cached, so each later layout tries again until the web view is
		// visible.
		if (_webView == null) {
			WebViewService webViewService = (WebViewService) _LogicControler
					.GetCurrentServiceByName("WebView");

			if (webViewService == null) {
				return;
			}

			if (!webViewService.IsWebVisible()) {
				return;
			}

			_webView = webViewService.GetMasterWebView();

			if (_webView == null) {
				return;
			}
		}

		ViewGroup.LayoutParams layoutParams = _webView.getLayoutParams();

		if (layoutParams == null) {
			return;
		}

		if (nVisibleHeight <= 0) {
			layoutParams.height = screenHeight;
		} else {
			layoutParams.height = nVisibleHeight;
		}

		layoutParams.width = screenWidth;

		if (IsUpdate(layoutParams)) {
			_webView.setLayoutParams(layoutParams);
			// A copy, so the next call compares against the size applied now.
			_paramsPrev = new ViewGroup.LayoutParams(layoutParams);
		}
	}

	private boolean IsUpdate(ViewGroup.LayoutParams params) {
		int nHeightPrev = 0;
		if (_paramsPrev != null) {
			nHeightPrev = _paramsPrev.height;
		}

		int nHeightNew = params.height;

		int nWidthPrev = 0;
		if (_paramsPrev != null) {
			nWidthPrev = _paramsPrev.width;
		}

		int nWidthNew = params.width;

		if (_bPrevIsLandScape != Shared.getInstance().IsLandScape()) {
			_bPrevIsLandScape = Shared.getInstance().IsLandScape();
			_nCount = 0;
			return true;
		}

		if (_paramsPrev == null) {
			_nCount = 0;
			return true;
		}

		if (nHeightPrev != nHeightNew) {
			_nCount = 0;
			return true;
		}

		if (nWidthPrev != nWidthNew) {
			_nCount = 0;
			return true;
		}

		_nCount++;

		// An unchanged size is still re-applied on every second call: the calls return false, then
		// true, then the count starts over.
		if (_nCount >= 2) {
			_nCount = 0;
			return true;
		}

		return false;
	}
}
