/*
 * Publishes one dynamic shortcut labelled with the app name and the launcher icon, whose intent
 * starts MainActivity with ACTION_MAIN.
 */
package com.talsanix.rl.Utils;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import com.talsanix.rl.MainActivity;
import com.talsanix.rl.R;

import java.util.Collections;

/**
 * A launcher shortcut that opens MainActivity.
 */
public class Shortcut {
    private MainActivity _mainActivity = null;

    public Shortcut(MainActivity mainActivity) {
        _mainActivity = mainActivity;
    }

    public void CreateShortcut() {
        // ShortcutManager exists from API level 25 on, so this call needs a device at that level.
        ShortcutManager shortcutManager = _mainActivity.getSystemService(ShortcutManager.class);
        Intent intent = new Intent(_mainActivity, MainActivity.class).setAction(Intent.ACTION_MAIN);
        // The id "main" is fixed, so a repeated call updates the same shortcut instead of adding
        // another.
        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(_mainActivity, "main")
                .setShortLabel(_mainActivity.getString(R.string.app_name))
                .setIcon(Icon.createWithResource(_mainActivity, R.mipmap.ic_launcher))
                .setIntent(intent)
                .build();
        shortcutManager.addDynamicShortcuts(Collections.singletonList(shortcutInfo));
    }
}
