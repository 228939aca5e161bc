// Stand-in for Capacitor's Bridge: creates the registered plugins, routes the web app's calls to them, hands
// activity results back, and holds the folder that the WebView serves.
package com.getcapacitor;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Bridge {
    public static final String DEFAULT_ASSET_PATH = "public";

    private final BridgeActivity activity;
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final Set<PluginCall> openCalls = new HashSet<>();
    private final Map<Integer, Object[]> savedCalls = new HashMap<>();
    private final Queue<JSObject> responses = new ConcurrentLinkedQueue<>();
    private volatile String serverPath = DEFAULT_ASSET_PATH;
    private int nextRequestCode = 1;

    public Bridge(BridgeActivity activity, List<Class<? extends Plugin>> pluginClasses) {
        this.activity = activity;
        for (Class<? extends Plugin> pluginClass : pluginClasses) {
            try {
                Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
                plugin.bridge = this;
                plugins.put(pluginClass.getAnnotation(CapacitorPlugin.class).name(), plugin);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create plugin " + pluginClass.getName(), e);
            }
        }
    }

    public BridgeActivity getActivity() {
        return activity;
    }

    public void setServerBasePath(String path) {
        // Only the path is recorded here, as in setServerAssetPath. Capacitor also serves files
        // from the folder and reloads the WebView.
        serverPath = path;
    }

    public void setServerAssetPath(String path) {
        serverPath = path;
    }

    /** The folder the WebView serves: a bundle folder, or the name of the bundled asset folder. */
    public String getServerPath() {
        return serverPath;
    }

    public void callPluginMethod(String pluginId, String methodName, PluginCall call) {
        synchronized (this) {
            openCalls.add(call);
        }
        Plugin plugin = plugins.get(pluginId);
        Method method = plugin == null ? null : find(plugin.getClass(), methodName, PluginMethod.class);
        if (method == null) {
            call.reject("Method " + methodName + " not found on plugin " + pluginId);
            return;
        }
        // The method runs on the calling thread, unlike Capacitor, which hands plugin calls to a
        // background handler thread.
        invoke(method, plugin, call, call);
    }

    /** Whether a call is still running, not counting calls that wait for an activity result. */
    public synchronized boolean isBusy() {
        return openCalls.size() > savedCalls.size();
    }

    /** The next settled call's message, or null. */
    public JSObject pollResponse() {
        return responses.poll();
    }

    void respond(PluginCall call, JSObject message) {
        synchronized (this) {
            openCalls.remove(call);
        }
        responses.add(message);
    }

    void startActivityForResult(Plugin plugin, PluginCall call, Intent intent, String callbackName) {
        int requestCode;
        synchronized (this) {
            requestCode = nextRequestCode++;
            savedCalls.put(requestCode, new Object[] { plugin, call, callbackName });
        }
        // Numbered request codes on the activity are used here. Capacitor registers activity
        // result launchers for its plugins instead.
        activity.startActivityForResult(intent, requestCode);
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] saved;
        synchronized (this) {
            saved = savedCalls.remove(requestCode);
        }
        if (saved == null) return;
        Plugin plugin = (Plugin) saved[0];
        PluginCall call = (PluginCall) saved[1];
        Method callback = find(plugin.getClass(), (String) saved[2], ActivityCallback.class);
        invoke(callback, plugin, call, call, new ActivityResult(resultCode, data));
    }

    private static Method find(Class<?> type, String name, Class<? extends Annotation> annotation) {
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(annotation)) {
                method.setAccessible(true);
                return method;
            }
        }
        return null;
    }

    private static void invoke(Method method, Plugin plugin, PluginCall call, Object... args) {
        try {
            method.invoke(plugin, args);
        } catch (InvocationTargetException e) {
            call.reject(String.valueOf(e.getCause().getMessage()));
        } catch (IllegalAccessException e) {
            call.reject(e.toString());
        }
    }
}
