// Stand-in for Capacitor's PluginCall: one call from the web app, settled once through its Bridge.
package com.getcapacitor;

public class PluginCall {
    private final Bridge bridge;
    private final String pluginId;
    private final String methodName;
    private final JSObject data;
    private boolean settled;

    public PluginCall(Bridge bridge, String pluginId, String methodName, JSObject data) {
        this.bridge = bridge;
        this.pluginId = pluginId;
        this.methodName = methodName;
        this.data = data;
    }

    public JSObject getData() {
        return data;
    }

    public String getString(String key) {
        Object value = data.opt(key);
        return value instanceof String ? (String) value : null;
    }

    public Integer getInt(String key, Integer defaultValue) {
        Object value = data.opt(key);
        // Any number is cut to an int here, so 2.7 gives 2. Capacitor's PluginCall returns the
        // default for anything but an Integer.
        return value instanceof Number ? (Integer) ((Number) value).intValue() : defaultValue;
    }

    public void resolve(JSObject result) {
        settle(true, "data", result);
    }

    public void resolve() {
        resolve(new JSObject());
    }

    public void reject(String message) {
        settle(false, "error", new JSObject().put("message", message));
    }

    private void settle(boolean success, String key, JSObject value) {
        synchronized (this) {
            if (settled) return;
            settled = true;
        }
        bridge.respond(this, new JSObject()
            .put("pluginId", pluginId)
            .put("methodName", methodName)
            .put("success", success)
            .put(key, value));
    }
}
