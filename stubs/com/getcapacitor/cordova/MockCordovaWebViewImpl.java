// Stand-in for Capacitor's MockCordovaWebViewImpl: the Cordova web view shim, not rebuilt.
package com.getcapacitor.cordova;

import android.webkit.ValueCallback;

public class MockCordovaWebViewImpl {
    public static void a(MockCordovaWebViewImpl webView, String script, ValueCallback callback) {}
}
