/*
 * Registers the two plugins, lets the bridge start, then points its server at the bundle the boot
 * resolver returns, if any.
 */
package me.obdevel.app;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

/**
 * Hosts the web app with the two native plugins. On boot the WebView serves the active web
 * bundle when the boot resolver accepts one, and the bundled assets otherwise.
 */
public class MainActivity extends BridgeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so they exist when the bridge is created.
        registerPlugin(WebUpdaterPlugin.class);
        registerPlugin(NativeVideoTrimPlugin.class);
        super.onCreate(savedInstanceState);
        String bundlePath = WebUpdaterPlugin.resolveActiveBundlePathOnBoot(this);
        if (bundlePath != null) {
            bridge.setServerBasePath(bundlePath);
        }
    }
}
