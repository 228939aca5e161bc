/*
 * Manages downloaded web bundles for a Capacitor WebView. applyBundle checks a zip's SHA-256 and
 * extracts it into a per-version folder, activateBundle records that folder in SharedPreferences
 * and points the bridge at it, and resolveActiveBundlePathOnBoot decides at startup whether the
 * recorded folder may still be served. Boot verification is a handshake: activation sets a pending
 * flag, each boot that finds it still set raises a failure counter, and confirmBundleHealthy
 * clears both. Reaching the limit or losing index.html drops back to the packaged public assets,
 * and a native build change wipes every extracted bundle. Hashing and extraction run on one
 * background thread, while path switches run on the UI thread.
 */
package me.obdevel.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;

/**
 * Web bundle updater plugin.
 *
 * Storage layout:
 *   {filesDir}/web-bundles/v{VERSION}/   <- extracted web bundles
 *   SharedPreferences "obdevel_web_updater":
 *     - active_bundle_version
 *     - active_bundle_path
 *     - pending_boot_verify
 *     - boot_failure_count
 *     - installed_native_build
 */
@CapacitorPlugin(name = "WebUpdater")
public class WebUpdaterPlugin extends Plugin {

    // ----- Constants -----
    private static final String PREFS_NAME = "obdevel_web_updater";
    private static final String KEY_ACTIVE_VERSION = "active_bundle_version";
    private static final String KEY_ACTIVE_PATH = "active_bundle_path";
    private static final String KEY_PENDING_VERIFY = "pending_boot_verify";
    private static final String KEY_BOOT_FAILURE_COUNT = "boot_failure_count";
    private static final String KEY_INSTALLED_NATIVE_BUILD = "installed_native_build";
    private static final String BUNDLE_DIR_NAME = "web-bundles";
    /**
     * With a limit of 2, an unconfirmed bundle gets one extra boot: the first pending boot raises
     * the count to 1 and still serves it, the second raises it to 2 and rolls back.
     */
    private static final int BOOT_FAILURE_LIMIT = 2;

    /**
     * A single worker thread, so queued applyBundle jobs run one at a time in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    // ----- Helpers -----

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private File bundlesRoot() {
        return new File(getContext().getFilesDir(), BUNDLE_DIR_NAME);
    }

    private File bundleDir(String version) {
        File root = bundlesRoot();
        if (!root.exists()) root.mkdirs();
        return new File(root, "v" + version);
    }

    /**
     * Get the current native build version from PackageManager.
     */
    private static long readCurrentNativeBuild(Context ctx) {
        // Yields -1 when the own-package lookup fails; below API 28 the int versionCode is widened
        // to long.
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return pi.getLongVersionCode();
            } else {
                return pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return -1L;
        }
    }

    // ----- Boot resolver -----

    /**
     * Resolve the active bundle path on boot. Returns the extracted directory
     * if a healthy bundle is available, or null to fallback to public/.
     *
     * Safety rules:
     * 1. native build changed → invalidate all bundles
     * 2. bundle missing index.html → clear active bundle + null
     * 3. pending_boot_verify && failure >= 2 → rollback + null
     * 4. pending_boot_verify && failure < 2 → increment + still use (next boot may rollback)
     */
    public static String resolveActiveBundlePathOnBoot(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Rule 1: native build version changed → invalidate
        long currentNativeBuild = readCurrentNativeBuild(ctx);
        long installedNativeBuild = sp.getLong(KEY_INSTALLED_NATIVE_BUILD, -1L);
        // The positive check skips invalidation when the build cannot be read. On a first boot the
        // stored value is -1, so any real build differs, which wipes bundles and records the build
        // so later boots pass this check.
        if (currentNativeBuild > 0 && installedNativeBuild != currentNativeBuild) {
            invalidateAllBundles(ctx, sp);
            // Update installed build version
            SharedPreferences.Editor ed = sp.edit();
            ed.putLong(KEY_INSTALLED_NATIVE_BUILD, currentNativeBuild);
            ed.apply();
            return null;
        }

        String activeVersion = sp.getString(KEY_ACTIVE_VERSION, "");
        String activePath = sp.getString(KEY_ACTIVE_PATH, "");

        // No active bundle recorded → fallback
        if (activeVersion == null || activeVersion.isEmpty()
                || activePath == null || activePath.isEmpty()) {
            return null;
        }

        // Rule 3 & 4: pending_boot_verify failure counting
        boolean pending = sp.getBoolean(KEY_PENDING_VERIFY, false);
        int failureCount = sp.getInt(KEY_BOOT_FAILURE_COUNT, 0);
        // Every boot that finds the flag still set counts as a failure, because
        // confirmBundleHealthy would have cleared it had the previous boot succeeded.
        if (pending) {
            failureCount++;
            SharedPreferences.Editor ed = sp.edit();
            ed.putInt(KEY_BOOT_FAILURE_COUNT, failureCount);
            // On rollback the whole state is reset, so the next boot sees no active bundle and no
            // pending flag, while the extracted folder stays on disk.
            if (failureCount >= BOOT_FAILURE_LIMIT) {
                // Limit reached → rollback to fallback
                ed.remove(KEY_ACTIVE_VERSION);
                ed.remove(KEY_ACTIVE_PATH);
                ed.putBoolean(KEY_PENDING_VERIFY, false);
                ed.putInt(KEY_BOOT_FAILURE_COUNT, 0);
                ed.apply();
                return null;
            }
            // The increment is stored before the bundle is served, so a crash during this boot
            // still leaves it counted.
            ed.apply();
            // failureCount < limit → try this bundle one more boot
        }

        // Rule 2: bundle dir missing index.html → treat as corrupt
        File dir = new File(activePath);
        // A folder without index.html cannot serve the app, so the active record is cleared rather
        // than pointing the WebView at it.
        if (!dir.exists() || !new File(dir, "index.html").exists()) {
            SharedPreferences.Editor ed = sp.edit();
            ed.remove(KEY_ACTIVE_VERSION);
            ed.remove(KEY_ACTIVE_PATH);
            ed.putBoolean(KEY_PENDING_VERIFY, false);
            ed.putInt(KEY_BOOT_FAILURE_COUNT, 0);
            ed.apply();
            return null;
        }

        return activePath;
    }

    /**
     * Delete all installed bundles and clear boot state.
     * Called when native build version changes (APK reinstall/upgrade).
     */
    private static void invalidateAllBundles(Context ctx, SharedPreferences sp) {
        // Preferences are cleared before files are deleted, so the stored path stops pointing at a
        // folder about to disappear.
        SharedPreferences.Editor ed = sp.edit();
        ed.remove(KEY_ACTIVE_VERSION);
        ed.remove(KEY_ACTIVE_PATH);
        ed.putBoolean(KEY_PENDING_VERIFY, false);
        ed.putInt(KEY_BOOT_FAILURE_COUNT, 0);
        ed.apply();

        File root = new File(ctx.getFilesDir(), BUNDLE_DIR_NAME);
        if (root.exists() && root.isDirectory()) {
            File[] files = root.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteRecursive(f);
                }
            }
        }
    }

    /**
     * Children are removed first because File.delete only removes a directory once it is empty.
     */
    private static void deleteRecursive(File f) {
        if (f.isDirectory()) {
            File[] kids = f.listFiles();
            if (kids != null) {
                for (File k : kids) deleteRecursive(k);
            }
        }
        f.delete();
    }

    // ----- ZIP extraction -----

    /**
     * Extract a zip file to destDir with zip-slip protection.
     * Each entry's canonical path must stay within destDir.
     */
    private static void extractZipSafely(File zip, File destDir) throws IOException {
        // Canonical paths resolve ".." segments and symbolic links, so each entry is compared by
        // where it really lands.
        String destCanonical = destDir.getCanonicalPath();
        try (FileInputStream fis = new FileInputStream(zip);
             ZipInputStream zis = new ZipInputStream(fis)) {
            ZipEntry entry;
            byte[] buf = new byte[65536];
            while ((entry = zis.getNextEntry()) != null) {
                // An entry name such as "../x" would resolve outside destDir here, which the check
                // below catches.
                File outFile = new File(destDir, entry.getName());
                String outCanonical = outFile.getCanonicalPath();

                // Zip-slip protection
                if (!outCanonical.startsWith(destCanonical + File.separator)
                        && !outCanonical.equals(destCanonical)) {
                    throw new IOException("Zip-slip detected: " + entry.getName());
                }

                if (entry.isDirectory()) {
                    if (!outFile.exists() && !outFile.mkdirs()) {
                        throw new IOException("Failed to create directory: " + outFile);
                    }
                } else {
                    File parent = outFile.getParentFile();
                    // Parent folders are made on demand because a zip may list a file without a
                    // separate directory entry before it.
                    if (parent != null && !parent.exists() && !parent.mkdirs()) {
                        throw new IOException("Failed to create parent: " + parent);
                    }
                    try (FileOutputStream fos = new FileOutputStream(outFile)) {
                        int n;
                        // ZipInputStream.read returns -1 at the end of the current entry, so this
                        // loop copies exactly one file.
                        while ((n = zis.read(buf)) != -1) {
                            fos.write(buf, 0, n);
                        }
                    }
                }
                zis.closeEntry();
            }
        }
    }

    // ----- SHA-256 -----

    private static String sha256OfFile(File file) throws IOException, NoSuchAlgorithmException {
        // SHA-256 is a required algorithm on Java platforms, so the declared exception is not
        // expected in practice.
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] buf = new byte[65536];
            int n;
            while ((n = fis.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
        }
        // Each of the 32 digest bytes becomes two lowercase hex digits, for example 0x0a as "0a",
        // giving the 64 characters that applyBundle compares.
        StringBuilder hex = new StringBuilder();
        for (byte b : md.digest()) {
            hex.append(String.format(Locale.US, "%02x", b));
        }
        return hex.toString();
    }

    /**
     * Sums file lengths recursively; a plain file returns its own length and a missing path
     * returns 0.
     */
    private static long folderSize(File dir) {
        long size = 0;
        if (dir.isDirectory()) {
            File[] kids = dir.listFiles();
            if (kids != null) {
                for (File k : kids) {
                    size += k.isDirectory() ? folderSize(k) : k.length();
                }
            }
        } else if (dir.isFile()) {
            size = dir.length();
        }
        return size;
    }

    // ----- Plugin methods -----

    @PluginMethod
    public void isAvailable(PluginCall call) {
        // Always resolves true, letting the web side detect that this native plugin is present.
        JSObject r = new JSObject();
        r.put("available", true);
        call.resolve(r);
    }

    @PluginMethod
    public void applyBundle(PluginCall call) {
        String zipPath = call.getString("zipPath");
        String version = call.getString("version");
        String sha256 = call.getString("sha256");

        if (zipPath == null || zipPath.trim().isEmpty()) {
            call.reject("zipPath is required");
            return;
        }
        if (version == null || !version.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")) {
            call.reject("version must be in X.Y.Z.R format");
            return;
        }
        if (sha256 == null || !sha256.matches("[a-fA-F0-9]{64}")) {
            call.reject("sha256 must be a 64-char hex string");
            return;
        }

        // Checked on the call thread so an obviously bad path is rejected before any work is
        // queued.
        File zip = new File(zipPath);
        if (!zip.exists() || !zip.isFile()) {
            call.reject("zip file not found: " + zipPath);
            return;
        }

        // Hashing and extracting can be slow, so they run on the executor, and the call is settled
        // from that thread.
        executor.execute(() -> {
            try {
                // 1. SHA-256 verify
                String actual = sha256OfFile(zip);
                // The computed hash is lowercase while the caller's may be uppercase, hence the
                // case-insensitive comparison.
                if (!actual.equalsIgnoreCase(sha256)) {
                    call.reject("sha256 mismatch: expected " + sha256 + ", got " + actual);
                    return;
                }

                // 2. Prepare destination
                File dest = bundleDir(version);
                // Re-applying a version replaces its folder entirely, so files from an earlier
                // extraction do not linger.
                if (dest.exists()) {
                    deleteRecursive(dest);
                }
                // mkdirs returns false if the folder could not be made, which stops the job before
                // extraction.
                if (!dest.mkdirs()) {
                    call.reject("Failed to create bundle dir: " + dest.getAbsolutePath());
                    return;
                }

                // 3. Extract (zip-slip safe). A failed extraction removes the directory, as a
                // missing index.html does below.
                try {
                    extractZipSafely(zip, dest);
                } catch (IOException e) {
                    deleteRecursive(dest);
                    throw e;
                }

                // 4. Minimal sanity check
                File index = new File(dest, "index.html");
                // Only the root index.html is checked; a bundle whose index.html sits in a
                // subfolder is removed and rejected.
                if (!index.exists()) {
                    deleteRecursive(dest);
                    call.reject("Extracted bundle missing index.html");
                    return;
                }

                JSObject r = new JSObject();
                r.put("version", version);
                r.put("path", dest.getAbsolutePath());
                // Size is measured after extraction, so it is the bytes on disk, not the zip size.
                r.put("size", folderSize(dest));
                call.resolve(r);
            } catch (Exception e) {
                String msg = e.getMessage() != null ? e.getMessage() : e.toString();
                call.reject("applyBundle failed: " + msg);
            }
        });
    }

    @PluginMethod
    public void activateBundle(PluginCall call) {
        String version = call.getString("version");
        if (version == null || !version.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")) {
            call.reject("version must be in X.Y.Z.R format");
            return;
        }
        File dest = bundleDir(version);
        // Uses the same readiness test as the boot resolver, so a bundle that passes here also
        // passes rule 2 at the next boot.
        if (!dest.exists() || !new File(dest, "index.html").exists()) {
            call.reject("bundle not extracted: " + version);
            return;
        }

        String destPath = dest.getAbsolutePath();

        // Persist pending_boot_verify state BEFORE switching
        SharedPreferences.Editor ed = prefs().edit();
        // Resetting the count gives the new bundle the full allowance, and because these values
        // are written before the switch, a crash after switching leaves pending set for the boot
        // resolver to count.
        ed.putString(KEY_ACTIVE_VERSION, version);
        ed.putString(KEY_ACTIVE_PATH, destPath);
        ed.putBoolean(KEY_PENDING_VERIFY, true);
        ed.putInt(KEY_BOOT_FAILURE_COUNT, 0);
        ed.apply();

        // Switch WebView base path on UI thread
        getActivity().runOnUiThread(() -> {
            try {
                Bridge bridge = this.bridge;
                if (bridge != null) {
                    // Serves the WebView from the extracted folder on disk instead of the packaged
                    // assets.
                    bridge.setServerBasePath(destPath);
                    JSObject r = new JSObject();
                    r.put("version", version);
                    r.put("path", destPath);
                    call.resolve(r);
                } else {
                    call.reject("Bridge unavailable");
                }
            } catch (Throwable e) {
                call.reject("activateBundle failed: " + e.getMessage());
            }
        });
    }

    @PluginMethod
    public void confirmBundleHealthy(PluginCall call) {
        // Must be called during the first boot that loads a newly activated bundle; otherwise the
        // next boot counts a failure.
        SharedPreferences.Editor ed = prefs().edit();
        ed.putBoolean(KEY_PENDING_VERIFY, false);
        ed.putInt(KEY_BOOT_FAILURE_COUNT, 0);
        ed.apply();
        call.resolve();
    }

    @PluginMethod
    public void rollbackToFallback(PluginCall call) {
        // State is cleared before switching, so the next boot also falls back even if the UI
        // switch fails.
        clearActive();
        getActivity().runOnUiThread(() -> {
            try {
                Bridge bridge = this.bridge;
                if (bridge != null) {
                    // Points the bridge back at the packaged "public" assets bundled with the app.
                    bridge.setServerAssetPath("public");
                    call.resolve();
                } else {
                    call.reject("Bridge unavailable");
                }
            } catch (Throwable e) {
                call.reject("rollback failed: " + e.getMessage());
            }
        });
    }

    private void clearActive() {
        SharedPreferences.Editor ed = prefs().edit();
        ed.remove(KEY_ACTIVE_VERSION);
        ed.remove(KEY_ACTIVE_PATH);
        ed.putBoolean(KEY_PENDING_VERIFY, false);
        ed.putInt(KEY_BOOT_FAILURE_COUNT, 0);
        ed.apply();
    }

    @PluginMethod
    public void getActiveBundle(PluginCall call) {
        SharedPreferences sp = prefs();
        String version = sp.getString(KEY_ACTIVE_VERSION, "");
        String path = sp.getString(KEY_ACTIVE_PATH, "");
        boolean pending = sp.getBoolean(KEY_PENDING_VERIFY, false);
        int failureCount = sp.getInt(KEY_BOOT_FAILURE_COUNT, 0);
        // Fallback is judged by the version alone; a stored path without a version still reports
        // fallback.
        boolean isFallback = (version == null || version.isEmpty());

        JSObject r = new JSObject();
        r.put("version", version == null ? "" : version);
        r.put("path", path == null ? "" : path);
        r.put("isFallback", isFallback);
        r.put("pendingBootVerification", pending);
        r.put("bootFailureCount", failureCount);
        call.resolve(r);
    }

    @PluginMethod
    public void listInstalledBundles(PluginCall call) {
        File root = bundlesRoot();
        JSObject r = new JSObject();
        java.util.List<JSObject> list = new java.util.ArrayList<>();
        if (root.exists() && root.isDirectory()) {
            // Only directories are listed; stray files under the root are ignored.
            File[] dirs = root.listFiles(File::isDirectory);
            if (dirs != null) {
                java.util.Arrays.sort(dirs, java.util.Comparator.comparing(File::getName).reversed());
                for (File d : dirs) {
                    String name = d.getName();
                    // Folders not named v plus a four-part version are skipped, so only bundles
                    // this plugin would create are reported.
                    if (!name.startsWith("v")) continue;
                    String v = name.substring(1);
                    if (!v.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")) continue;
                    JSObject item = new JSObject();
                    item.put("version", v);
                    item.put("path", d.getAbsolutePath());
                    item.put("size", folderSize(d));
                    list.add(item);
                }
            }
        }
        r.put("bundles", new JSONArray(list));
        call.resolve(r);
    }

    @PluginMethod
    public void deleteBundle(PluginCall call) {
        String version = call.getString("version");
        if (version == null || !version.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")) {
            call.reject("version must be in X.Y.Z.R format");
            return;
        }
        // With no active bundle the stored value is empty, which never equals a validated version,
        // so deletion proceeds.
        String active = prefs().getString(KEY_ACTIVE_VERSION, "");
        if (version.equals(active)) {
            call.reject("Cannot delete active bundle");
            return;
        }
        // bundleDir creates the root folder if it is missing, so deleting an absent version leaves
        // an empty root behind and still resolves.
        File dest = bundleDir(version);
        if (dest.exists()) {
            deleteRecursive(dest);
        }
        call.resolve();
    }
}
