/*
 * Drives the WebUpdater plugin through the harness's call and send. Each test writes a real zip to
 * a temp file, hashes it, and passes its path, version and digest to applyBundle, then works
 * through activation, boot verification, rollback, listing and deletion by plugin method name. A
 * reboot is simulated by sending a reboot message. serving() shows the web root in use: the
 * literal "public" when no bundle is served, otherwise the extracted bundle's absolute path.
 * Successful calls answer a JSONObject and failures a plain message string, so results are either
 * cast or compared as strings.
 */
package me.obdevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WebUpdaterPluginTest extends HostHarness {
    private static final String INDEX = "<html>app</html>";
    private static final String SCRIPT = "console.log('app');";

    /**
     * Takes alternating entry names and texts and writes each text as UTF-8 under its name, in
     * argument order, then returns the temp file's path. The count must be even, or
     * namesAndTexts[i + 1] runs past the end. Names are stored as given, so "../evil.txt" reaches
     * the archive unchanged.
     */
    private String zip(String... namesAndTexts) throws Exception {
        File file = File.createTempFile("bundle", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return file.getPath();
    }

    /**
     * Digests the file's bytes and prints each byte as two lowercase hex digits, giving the
     * 64-character form applyBundle requires. %02x keeps the leading zero, so byte 0x0a becomes
     * "0a", not "a".
     */
    private static String sha256(String path) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(new File(path).toPath()))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Returns Object because applyBundle answers a JSONObject on success and a message String on
     * failure, as the assertions below show.
     */
    private Object apply(String version, String zipPath, String sha256) throws Exception {
        return call("WebUpdater", "applyBundle",
            new JSONObject().put("zipPath", zipPath).put("version", version).put("sha256", sha256).toString());
    }

    private JSONObject install(String version) throws Exception {
        String zip = zip("index.html", INDEX, "js/app.js", SCRIPT);
        return (JSONObject) apply(version, zip, sha256(zip));
    }

    /**
     * The JSON is built by concatenation, so version must hold no quote or backslash; every caller
     * passes a dotted number.
     */
    private Object version(String method, String version) throws Exception {
        return call("WebUpdater", method, "{\"version\":\"" + version + "\"}");
    }

    private JSONObject active() throws Exception {
        return (JSONObject) call("WebUpdater", "getActiveBundle", "{}");
    }

    @Test
    public void isAvailable() throws Exception {
        assertEquals("public", serving());
        assertTrue(((JSONObject) call("WebUpdater", "isAvailable", "{}")).getBoolean("available"));
    }

    @Test
    public void applyBundleExtractsAndAnswersVersionPathAndSize() throws Exception {
        JSONObject bundle = install("1.0.0.1");
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "web-bundles/v1.0.0.1");
        assertEquals("1.0.0.1", bundle.getString("version"));
        assertEquals(dir.getAbsolutePath(), bundle.getString("path"));
        // Size counts the extracted bytes of both files: 16 for INDEX plus 19 for SCRIPT gives 35.
        // Both strings are ASCII, so their length equals their byte count.
        assertEquals(INDEX.length() + SCRIPT.length(), bundle.getLong("size"));
        assertEquals(SCRIPT, new String(Files.readAllBytes(new File(dir, "js/app.js").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void applyBundleRejectsBadInput() throws Exception {
        String good = zip("index.html", INDEX);
        String wrong = "0".repeat(64);
        // Each case breaks one rule. The wrong digest passed in the first two cases shows that
        // zipPath and version are checked before the digest is compared, and that a single space
        // counts as a missing zipPath.
        assertEquals("zipPath is required", apply("1.0.0.1", " ", wrong));
        assertEquals("version must be in X.Y.Z.R format", apply("1.0", good, wrong));
        assertEquals("sha256 must be a 64-char hex string", apply("1.0.0.1", good, "abc"));
        assertEquals("sha256 mismatch: expected " + wrong + ", got " + sha256(good), apply("1.0.0.1", good, wrong));
        String slip = zip("index.html", INDEX, "../evil.txt", "x");
        // The entry escapes the extraction directory, and its error comes wrapped in the
        // "applyBundle failed: " prefix, unlike the validation messages above.
        assertEquals("applyBundle failed: Zip-slip detected: ../evil.txt", apply("1.0.0.2", slip, sha256(slip)));
        String noIndex = zip("js/app.js", SCRIPT);
        assertEquals("Extracted bundle missing index.html", apply("1.0.0.3", noIndex, sha256(noIndex)));
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "web-bundles/v1.0.0.3").exists());
    }

    @Test
    public void activateBundleServesItPendingVerification() throws Exception {
        String path = install("1.0.0.1").getString("path");
        assertEquals("bundle not extracted: 1.0.0.2", version("activateBundle", "1.0.0.2"));
        assertEquals(path, ((JSONObject) version("activateBundle", "1.0.0.1")).getString("path"));
        // Activation switches the served root at once, before any reboot, and leaves the bundle
        // awaiting boot verification.
        assertEquals(path, serving());
        JSONObject active = active();
        assertEquals("1.0.0.1", active.getString("version"));
        assertTrue(active.getBoolean("pendingBootVerification"));
        assertFalse(active.getBoolean("isFallback"));
    }

    @Test
    public void unconfirmedBundleGetsOneBootThenRollsBack() throws Exception {
        String path = install("1.0.0.1").getString("path");
        version("activateBundle", "1.0.0.1");
        // The first reboot with verification still pending keeps serving the bundle and counts one
        // boot failure. The second unconfirmed reboot falls back to "public".
        send("{\"reboot\":{}}");
        assertEquals(path, serving());
        assertEquals(1, active().getInt("bootFailureCount"));
        send("{\"reboot\":{}}");
        assertEquals("public", serving());
        assertTrue(active().getBoolean("isFallback"));
    }

    @Test
    public void confirmBundleHealthyKeepsItAcrossReboots() throws Exception {
        String path = install("1.0.0.1").getString("path");
        version("activateBundle", "1.0.0.1");
        // Confirming clears the pending flag, so the bundle survives the two reboots below.
        call("WebUpdater", "confirmBundleHealthy", "{}");
        assertFalse(active().getBoolean("pendingBootVerification"));
        send("{\"reboot\":{}}");
        send("{\"reboot\":{}}");
        assertEquals(path, serving());
    }

    @Test
    public void newNativeBuildDeletesEveryBundle() throws Exception {
        install("1.0.0.1");
        version("activateBundle", "1.0.0.1");
        call("WebUpdater", "confirmBundleHealthy", "{}");
        // A reboot carrying versionCode 2 discards every installed bundle, even a confirmed active
        // one, and serving returns to "public".
        send("{\"reboot\":{\"versionCode\":2}}");
        assertEquals("public", serving());
        assertEquals(0, ((JSONObject) call("WebUpdater", "listInstalledBundles", "{}")).getJSONArray("bundles").length());
    }

    @Test
    public void bundleWithoutIndexIsClearedOnBoot() throws Exception {
        String path = install("1.0.0.1").getString("path");
        version("activateBundle", "1.0.0.1");
        call("WebUpdater", "confirmBundleHealthy", "{}");
        // Removing index.html from the confirmed active bundle makes the next boot drop it:
        // "public" is served and the active record names no version.
        assertTrue(new File(path, "index.html").delete());
        send("{\"reboot\":{}}");
        assertEquals("public", serving());
        assertEquals("", active().getString("version"));
    }

    @Test
    public void rollbackToFallbackServesPublic() throws Exception {
        install("1.0.0.1");
        version("activateBundle", "1.0.0.1");
        call("WebUpdater", "rollbackToFallback", "{}");
        assertEquals("public", serving());
        assertTrue(active().getBoolean("isFallback"));
    }

    @Test
    public void listInstalledBundlesNewestNameFirst() throws Exception {
        install("1.0.0.1");
        long size = install("1.0.0.2").getLong("size");
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "web-bundles/other").mkdirs());
        JSONArray bundles = ((JSONObject) call("WebUpdater", "listInstalledBundles", "{}")).getJSONArray("bundles");
        assertEquals(2, bundles.length());
        assertEquals("1.0.0.2", bundles.getJSONObject(0).getString("version"));
        assertEquals(size, bundles.getJSONObject(0).getLong("size"));
        assertEquals("1.0.0.1", bundles.getJSONObject(1).getString("version"));
    }

    @Test
    public void deleteBundleRefusesTheActiveOne() throws Exception {
        install("1.0.0.1");
        String other = install("1.0.0.2").getString("path");
        version("activateBundle", "1.0.0.1");
        // The active bundle is refused with a message, while an inactive one is removed from disk
        // and from the list.
        assertEquals("Cannot delete active bundle", version("deleteBundle", "1.0.0.1"));
        version("deleteBundle", "1.0.0.2");
        assertFalse(new File(other).exists());
        assertEquals(1, ((JSONObject) call("WebUpdater", "listInstalledBundles", "{}")).getJSONArray("bundles").length());
    }
}
