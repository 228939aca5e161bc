/*
 * Drives the app inside Robolectric by turning each JSON line into one action: a plugin call on
 * the bridge, an answer to an open picker or permission request, a tap on the camera screen,
 * passing time, a reboot or a screenshot. After each action settle pumps the main looper until the
 * bridge is idle. While it does, it routes activities the app starts, hands the camera screen's
 * result back to the main activity, and prints every plugin response and any change of the served
 * folder. The main activity, the open camera screen and the pending requests live in fields that
 * each step reads and updates, so boot must run before any other call.
 */
package me.obdevel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the host's part for the app under Robolectric: the web app's JavaScript (plugin calls) and the
 * system's screens (picker, permission dialog, the camera screen's taps, the clock, reboots, screenshots).
 * Each handled line prints what it led to through the given output.
 */
public class Host {
    /**
     * Registered for PickerProvider in the constructor; pick builds every picked content Uri with
     * it, so the two must agree.
     */
    static final String PICKER_AUTHORITY = "me.obdevel.app.host.picker";

    private final Consumer<String> out;
    private ActivityController<MainActivity> main;
    private ActivityController<StoryCameraActivity> camera;
    /**
     * The start request that opened the camera screen, kept so the screen's result can be
     * delivered to the main activity against the same intent.
     */
    private ShadowActivity.IntentForResult cameraRequest;
    private ShadowActivity.IntentForResult pickerRequest;
    /**
     * The last camera permission request already answered, so a later grant line does not send a
     * second result for it.
     */
    private ShadowActivity.PermissionsRequest answeredPermissions;
    /**
     * Last served folder printed; boot resets it to null so a fresh bridge's folder is printed
     * once.
     */
    private String serving;

    public Host(Consumer<String> out) {
        this.out = out;
        Robolectric.setupContentProvider(PickerProvider.class, PICKER_AUTHORITY);
    }

    public MainActivity boot() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        serving = null;
        settle();
        return main.get();
    }

    public StoryCameraActivity camera() {
        return camera == null ? null : camera.get();
    }

    public void close() {
        if (camera != null) camera.pause().stop().destroy();
        camera = null;
        main.pause().stop().destroy();
    }

    public void handle(String line) {
        try {
            JSONObject message = new JSONObject(line);
            // Keys are tried in this order and the first present one wins, so a line with both
            // pluginId and pick is handled as a plugin call.
            if (message.has("pluginId")) {
                Bridge bridge = main.get().getBridge();
                String pluginId = message.getString("pluginId");
                String methodName = message.getString("methodName");
                // A missing or null options object becomes an empty one, so a bare call line still
                // builds a PluginCall.
                JSObject options = new JSObject(message.optJSONObject("options") == null
                    ? "{}" : message.getJSONObject("options").toString());
                bridge.callPluginMethod(pluginId, methodName, new PluginCall(bridge, pluginId, methodName, options));
            } else if (message.has("pick")) {
                pick(message.isNull("pick") ? null : message.getString("pick"));
            } else if (message.has("grant")) {
                grant(message.getJSONArray("grant"));
            } else if (message.has("tap")) {
                tap(message.getString("tap"));
            } else if (message.has("wait")) {
                waitSeconds(message.getDouble("wait"));
            } else if (message.has("reboot")) {
                // Returns here because boot has already settled the new activity; a missing
                // versionCode reads as 0.
                reboot(message.getJSONObject("reboot").optLong("versionCode", 0));
                return;
            } else if (message.has("screenshot")) {
                screenshot(message.getString("screenshot"));
            } else {
                throw new IllegalArgumentException("Unknown line: " + line);
            }
            settle();
        } catch (Exception e) {
            // Any failure, bad JSON or an unknown key included, becomes one printed line such as
            // {"error":"Unknown line: ..."}; a null message prints as the text null.
            out.accept(new JSObject().put("error", String.valueOf(e.getMessage())).toString());
        }
    }

    /** Runs the app until every call has settled or waits for the user, printing answers and the served folder. */
    private void settle() {
        Bridge bridge = main.get().getBridge();
        // With 10 ms sleeps, 3000 rounds give up after roughly 30 seconds even if the bridge stays
        // busy.
        for (int rounds = 0; rounds < 3000; rounds++) {
            shadowOf(Looper.getMainLooper()).idle();
            openStartedActivity();
            finishCamera();
            for (JSObject response; (response = bridge.pollResponse()) != null; ) {
                out.accept(response.toString());
            }
            if (!bridge.getServerPath().equals(serving)) {
                serving = bridge.getServerPath();
                out.accept(new JSObject().put("serving", serving).toString());
            }
            // Returns as soon as the bridge reports it is not busy; otherwise waits 10 ms for
            // background work before the next round.
            if (!bridge.isBusy()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Lets the time pass in steps, on the wall clock and on the device's clock, so that due timers run. */
    public void waitSeconds(double seconds) throws InterruptedException {
        // Rounds to whole milliseconds and advances in 100 ms slices: 0.25 s gives steps of 100,
        // 100 and 50, and zero or less runs no step. Each slice sleeps that real time and moves
        // the looper clock by the same amount.
        for (long left = Math.round(seconds * 1000); left > 0; left -= 100) {
            Thread.sleep(Math.min(100, left));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
        }
    }

    private void openStartedActivity() {
        ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        if (started == null) return;
        // Only an explicit intent naming StoryCameraActivity opens the camera screen; any other
        // started activity is kept as the picker request.
        if (started.intent.getComponent() != null
            && StoryCameraActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
            cameraRequest = started;
            camera = Robolectric.buildActivity(StoryCameraActivity.class, started.intent).setup();
        } else {
            pickerRequest = started;
        }
    }

    private void finishCamera() {
        if (camera == null || !camera.get().isFinishing()) return;
        ShadowActivity shadow = shadowOf(camera.get());
        // The result is read before destroy, then handed to the main activity under the original
        // intent so it matches the request it was started with.
        int resultCode = shadow.getResultCode();
        Intent data = shadow.getResultIntent();
        camera.pause().stop().destroy();
        camera = null;
        shadowOf(main.get()).receiveResult(cameraRequest.intent, resultCode, data);
    }

    private void pick(String path) {
        if (pickerRequest == null) throw new IllegalStateException("No picker is open");
        ShadowActivity.IntentForResult request = pickerRequest;
        pickerRequest = null;
        if (path == null) {
            shadowOf(main.get()).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        } else {
            Uri uri = new Uri.Builder().scheme("content").authority(PICKER_AUTHORITY).path(path).build();
            shadowOf(main.get()).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        }
    }

    private void grant(JSONArray granted) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < granted.length(); i++) names.add(granted.getString(i));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names.toArray(new String[0]));
        if (camera == null) return;
        ShadowActivity.PermissionsRequest request = shadowOf(camera.get()).getLastRequestedPermission();
        if (request == null || request == answeredPermissions) return;
        answeredPermissions = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String permission = request.requestedPermissions[i];
            // Requested permissions not listed are also denied app-wide, so later checks agree
            // with the result. For example, granting only CAMERA on a request for CAMERA and
            // RECORD_AUDIO answers GRANTED then DENIED.
            if (!names.contains(permission)) shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permission);
            results[i] = names.contains(permission) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        camera.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void tap(String control) throws Exception {
        if (camera == null) throw new IllegalStateException("No camera screen is open");
        // photo and video map to photoModeButton and videoModeButton, other names to name plus
        // Button, so shutter gives shutterButton; an unknown name throws NoSuchFieldException and
        // prints as an error line.
        String field = control.equals("photo") || control.equals("video") ? control + "ModeButton" : control + "Button";
        java.lang.reflect.Field button = StoryCameraActivity.class.getDeclaredField(field);
        button.setAccessible(true);
        View view = (View) button.get(camera.get());
        // A disabled control ignores the tap without an error.
        if (view.isEnabled()) view.performClick();
    }

    private void reboot(long versionCode) {
        close();
        // Only a positive versionCode rewrites the installed package info, so the next boot sees
        // the new version.
        if (versionCode > 0) {
            PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
            info.setLongVersionCode(versionCode);
        }
        boot();
    }

    private void screenshot(String path) throws IOException {
        // Captures the camera screen while it is open, otherwise the main activity, at the decor
        // view's laid-out size.
        View screen = (camera != null ? camera.get() : main.get()).getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream file = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
    }

    /** The system picker's provider: serves the picked file, with a MIME type from its name. */
    public static class PickerProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The type comes from the text after the last dot, so clip.webm looks up webm; a name
            // without a dot is looked up whole.
            String name = uri.getLastPathSegment();
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The Uri path is opened as a file, read-only, so a picked path must name a readable
            // file.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
