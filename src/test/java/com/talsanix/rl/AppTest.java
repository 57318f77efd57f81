package com.talsanix.rl;

import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import org.junit.After;

import java.util.ArrayList;

/**
 * Base of the tests that start the app: after each test its activity windows come off the screen,
 * so that no late timer of its app lays one out while the next test starts. Dialogs stay: the app
 * dismisses its last one later.
 */
public abstract class AppTest {
    @After
    public void closeWindows() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Iterates over a copy because removeView changes the window list.
        for (View view : new ArrayList<>(windows.getWindowViews())) {
            // Only activity windows are removed; dialog windows have other types.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                windows.removeView(view, true);
            }
        }
    }
}
