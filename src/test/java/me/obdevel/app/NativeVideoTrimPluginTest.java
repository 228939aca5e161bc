/*
 * Tests the NativeVideoTrim plugin through the host. Picking is answered by pick lines over temp
 * files served by the picker provider. trimVideo is called with a source, a range and a rotation,
 * and each test checks its answer, its error text or the files left in the trims cache folder.
 */
package me.obdevel.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NativeVideoTrimPluginTest extends HostHarness {
    private final File trims = new File(RuntimeEnvironment.getApplication().getCacheDir(), "story-trims");

    private File media(String name) throws Exception {
        // Each file gets its own temp folder, so a name can be reused; the five bytes let a copy
        // be compared.
        File file = new File(Files.createTempDirectory("media").toFile(), name);
        Files.write(file.toPath(), new byte[] { 1, 2, 3, 4, 5 });
        return file;
    }

    private Object pick(String method, File file) throws Exception {
        // The call stays pending until the pick line answers the picker, so send returns the
        // plugin's answer.
        host.handle("{\"pluginId\":\"NativeVideoTrim\",\"methodName\":\"" + method + "\"}");
        JSONObject answer = send("{\"pick\":" + (file == null ? "null" : JSONObject.quote(file.getPath())) + "}");
        return answer.getBoolean("success") ? answer.getJSONObject("data") : answer.getJSONObject("error").getString("message");
    }

    private Object trim(String source, Object start, Object end, Object rotation) throws Exception {
        // Values are Objects so tests can pass numbers or strings for the same fields.
        return call("NativeVideoTrim", "trimVideo", new JSONObject().put("sourcePath", source)
            .put("startMs", start).put("endMs", end).put("rotationDegrees", rotation).toString());
    }

    @Test
    public void isAvailable() throws Exception {
        assertTrue(((JSONObject) call("NativeVideoTrim", "isAvailable", "{}")).getBoolean("available"));
    }

    @Test
    public void pickMediaTellsVideoFromImage() throws Exception {
        JSONObject video = (JSONObject) pick("pickMedia", media("clip.mp4"));
        assertEquals("video", video.getString("mediaType"));
        assertEquals("video/mp4", video.getString("mime"));
        assertTrue(video.getBoolean("nativeVideo"));
        assertTrue(video.getString("uri").startsWith("content://"));
        // A picked item reports its content Uri as both uri and path.
        assertEquals(video.getString("uri"), video.getString("path"));
        assertTrue(video.getString("filename").matches("story-video-\\d+\\.mp4"));
        JSONObject image = (JSONObject) pick("pickMedia", media("photo.jpg"));
        assertEquals("image/jpeg", image.getString("mime"));
        assertFalse(image.getBoolean("nativeVideo"));
        assertTrue(image.getString("filename").matches("story-image-\\d+\\.jpg"));
        // A null pick cancels the picker, which rejects with USER_CANCELLED.
        assertEquals("USER_CANCELLED", pick("pickMedia", null));
    }

    @Test
    public void pickVideoAnswersTheProvidersType() throws Exception {
        JSONObject video = (JSONObject) pick("pickVideo", media("clip.webm"));
        assertEquals("video/webm", video.getString("mime"));
        assertEquals("video", video.getString("mediaType"));
        assertEquals("USER_CANCELLED", pick("pickVideo", null));
    }

    @Test
    public void trimVideoWritesTheClip() throws Exception {
        File source = media("clip.mp4");
        String uri = ((JSONObject) pick("pickMedia", source)).getString("uri");
        JSONObject clip = (JSONObject) trim(uri, 1000, 13345, -100);
        File output = new File(clip.getString("path"));
        assertEquals(trims, output.getParentFile());
        assertTrue(clip.getString("filename").matches("story-video-\\d+\\.mp4"));
        // The clip is expected in the trims folder, byte for byte equal to the source.
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(output.toPath()));
        assertEquals("video/mp4", clip.getString("mime"));
        // 1000 to 13345 ms is 12.345 seconds, answered as 12.3, and a rotation of -100 is answered
        // as 270.
        assertEquals(12.3, clip.getDouble("duration"), 0);
        assertEquals(270, clip.getInt("rotationDegrees"));
    }

    @Test
    public void trimVideoSnapsRotationAndReadsNumbers() throws Exception {
        String source = "file://" + media("clip.mp4").getPath();
        // 135 snaps to 180 and 400 to 0; numeric strings are read too, with "89.6" giving 90.
        assertEquals(180, ((JSONObject) trim(source, 0, 1000, 135)).getInt("rotationDegrees"));
        assertEquals(0, ((JSONObject) trim(source, 0, 1000, 400)).getInt("rotationDegrees"));
        assertEquals(90, ((JSONObject) trim(source, "0", "1000", "89.6")).getInt("rotationDegrees"));
        // "1500.6" reads as 1501, leaving 299 ms before 1800, which is answered as too short.
        assertEquals("Range trim terlalu pendek (start=1501, end=1800)", trim(source, "1500.6", 1800, 0));
    }

    @Test
    public void trimVideoChecksItsInput() throws Exception {
        assertEquals("Video source tidak tersedia", trim(" ", 0, 1000, 0));
        // Equal bounds, a non-number start (shown as null) and a negative start are invalid. A 300
        // ms span is too short, while the 1000 ms spans elsewhere pass.
        assertEquals("Range trim tidak valid (start=5, end=5)", trim("/a.mp4", 5, 5, 0));
        assertEquals("Range trim tidak valid (start=null, end=1000)", trim("/a.mp4", "x", 1000, 0));
        assertEquals("Range trim tidak valid (start=-1, end=1000)", trim("/a.mp4", -1, 1000, 0));
        assertEquals("Range trim terlalu pendek (start=100, end=400)", trim("/a.mp4", 100, 400, 0));
    }

    @Test
    public void trimVideoPrunesOldTrimsPastEight() throws Exception {
        String source = media("clip.mp4").getPath();
        assertTrue(trims.mkdirs());
        // Eight files dated two hours back. After one trim the folder holds nine, and only the
        // second trim removes the old ones.
        long old = System.currentTimeMillis() - 2 * 3600_000L;
        for (int i = 0; i < 8; i++) {
            File file = new File(trims, "old-" + i + ".mp4");
            assertTrue(file.createNewFile() && file.setLastModified(old));
        }
        trim(source, 0, 1000, 0);
        assertEquals(9, trims.list().length);
        trim(source, 0, 1000, 0);
        assertEquals(0, trims.list((dir, name) -> name.startsWith("old-")).length);
    }

    @Test
    public void failedExportIsRejectedAndLeavesNoFile() throws Exception {
        // A missing source rejects with a message naming its path and leaves the trims folder
        // empty.
        Object error = trim("/missing/clip.mp4", 0, 1000, 0);
        assertTrue(String.valueOf(error), String.valueOf(error).contains("/missing/clip.mp4"));
        assertEquals(0, trims.list().length);
    }
}
