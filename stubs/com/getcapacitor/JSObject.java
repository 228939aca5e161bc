// Stand-in for Capacitor's JSObject: a JSONObject whose put returns itself and whose getString gives null when absent.
package com.getcapacitor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSObject extends JSONObject {
    public JSObject() {}

    public JSObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public String getString(String key) {
        return has(key) ? optString(key) : null;
    }

    @Override
    public JSObject put(String key, boolean value) {
        return set(key, value);
    }

    @Override
    public JSObject put(String key, int value) {
        return set(key, value);
    }

    @Override
    public JSObject put(String key, long value) {
        return set(key, value);
    }

    @Override
    public JSObject put(String key, double value) {
        return set(key, value);
    }

    @Override
    public JSObject put(String key, Object value) {
        return set(key, value);
    }

    /**
     * A JSONException, such as for a NaN double, becomes an IllegalArgumentException here, while
     * Capacitor's put swallows it and returns itself.
     */
    private JSObject set(String key, Object value) {
        try {
            super.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
