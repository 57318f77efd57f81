/*
 * Display state codes passed to Show and UpdateSizeAndAlpha to choose the alpha level.
 */
package com.talsanix.rl.Services.WebView;

public class DispayWeb
{
    public static final int S_SHOW = 0;
    public static final int S_FADE = 1;
}
