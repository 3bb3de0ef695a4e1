package com.garretro.gnews.finestwebview.enums;

/**
 * Where a view is placed relative to the toolbar or web content.
 */
public enum Position {

    // At top of toolbar
    TOP_OF_TOOLBAR,

    //At bottom of toolbar
    BOTTON_OF_TOOLBAR,

    // At top of webView content
    TOP_OF_WEBVIEW,

    // At bottom of webView content
    BOTTOM_OF_WEBVIEW
}
