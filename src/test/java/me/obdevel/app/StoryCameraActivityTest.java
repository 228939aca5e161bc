/*
 * Tests the story camera screen end to end through the host. captureMedia starts it, a grant line
 * answers its permission request, tap lines press its controls, and the answer printed when it
 * finishes is checked. Some tests replace parts of CameraX with Mockito: a static
 * ProcessCameraProvider that records each bound lens, or a Recording whose stop fails, so lens
 * fallback and failed recordings can be reached. Capture files are checked in the story-captures
 * cache folder, including how old ones are pruned.
 */
package me.obdevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.camera.core.CameraSelector;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoRecordEvent;

import com.google.common.util.concurrent.Futures;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;
import org.robolectric.RuntimeEnvironment;

public class StoryCameraActivityTest extends HostHarness {
    private static final String BOTH = "[\"android.permission.CAMERA\",\"android.permission.RECORD_AUDIO\"]";
    private final File captures = new File(RuntimeEnvironment.getApplication().getCacheDir(), "story-captures");
    /**
     * Lens values bound through the mocked provider, in order; CameraX uses 1 for the back lens
     * and 0 for the front one.
     */
    private final List<Integer> bound = new ArrayList<>();

    private StoryCameraActivity open(int maxVideoSeconds, String grants) throws Exception {
        // The call stays pending while the camera screen opens; the grant line then answers its
        // permission request and settles.
        host.handle("{\"pluginId\":\"NativeVideoTrim\",\"methodName\":\"captureMedia\",\"options\":{\"maxVideoSeconds\":" + maxVideoSeconds + "}}");
        send("{\"grant\":" + grants + "}");
        return host.camera();
    }

    private TextView control(String name) throws Exception {
        java.lang.reflect.Field field = StoryCameraActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return (TextView) field.get(host.camera());
    }

    private JSONObject tap(String control) throws Exception {
        JSONObject answer = send("{\"tap\":\"" + control + "\"}");
        // Null when the tap printed nothing, such as when it starts a recording.
        return answer == null ? null : answer.optJSONObject("data");
    }

    /** A device whose binds are recorded, and whose front lens fails when asked. */
    private MockedStatic<ProcessCameraProvider> device(boolean frontFails) {
        // Every provider call answers null except hasCamera, which answers true, and
        // bindToLifecycle, which records the selector's lens and, when frontFails is set, throws
        // for the front lens.
        ProcessCameraProvider provider = mock(ProcessCameraProvider.class, invocation -> {
            if (invocation.getMethod().getName().equals("hasCamera")) return true;
            if (invocation.getMethod().getName().equals("bindToLifecycle")) {
                int lens = ((CameraSelector) invocation.getArgument(1)).getLensFacing();
                bound.add(lens);
                if (frontFails && lens == CameraSelector.LENS_FACING_FRONT) throw new IllegalStateException("front");
            }
            return null;
        });
        MockedStatic<ProcessCameraProvider> device = mockStatic(ProcessCameraProvider.class);
        // getInstance returns an already completed future; the caller must close the static mock.
        device.when(() -> ProcessCameraProvider.getInstance(any())).thenReturn(Futures.immediateFuture(provider));
        return device;
    }

    @Test
    public void photoAnswersAJpeg() throws Exception {
        StoryCameraActivity camera = open(2, BOTH);
        // A request for 2 seconds reaches the camera screen as 5.
        assertEquals(5, camera.getIntent().getIntExtra("maxVideoSeconds", 0));
        JSONObject photo = tap("shutter");
        File file = new File(photo.getString("path"));
        assertEquals(captures, file.getParentFile());
        assertTrue(file.getName().matches("story-photo-\\d+\\.jpg"));
        assertEquals("file://" + file.getPath(), photo.getString("uri"));
        assertEquals("image", photo.getString("mediaType"));
        assertEquals("image/jpeg", photo.getString("mime"));
        assertFalse(photo.getBoolean("nativeVideo"));
        byte[] bytes = Files.readAllBytes(file.toPath());
        // The file starts with the JPEG start-of-image marker FF D8.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
    }

    @Test
    public void videoRecordsUntilStop() throws Exception {
        open(60, BOTH);
        tap("video");
        // Starting a recording answers nothing, and afterwards the shutter reads STOP and the
        // other controls are disabled.
        assertNull(tap("shutter"));
        assertEquals("STOP", control("shutterButton").getText().toString());
        for (String name : Arrays.asList("closeButton", "switchButton", "photoModeButton", "videoModeButton")) {
            assertFalse(name, control(name).isEnabled());
        }
        host.waitSeconds(1);
        assertEquals("0:01", control("timerView").getText().toString());
        JSONObject video = tap("shutter");
        assertEquals("video", video.getString("mediaType"));
        assertEquals("video/mp4", video.getString("mime"));
        assertTrue(video.getBoolean("nativeVideo"));
        assertTrue(video.getString("filename").matches("story-video-\\d+\\.mp4"));
        String content = new String(Files.readAllBytes(new File(video.getString("path")).toPath()), StandardCharsets.US_ASCII);
        assertTrue(content.contains("video+audio"));
    }

    @Test
    public void videoStopsItselfAtMaxVideoSeconds() throws Exception {
        open(6, BOTH);
        tap("video");
        tap("shutter");
        // Moves the looper clock directly: at 5 s of a 6 s limit the recording still runs, and by
        // 7 s it has stopped itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("STOP", control("shutterButton").getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // idleFor does not run settle, so a zero wait is sent only to collect the printed answer.
        assertEquals("video", send("{\"wait\":0}").getJSONObject("data").getString("mediaType"));
    }

    @Test
    public void closeWhileRecordingAnswersTheClip() throws Exception {
        open(60, BOTH);
        tap("video");
        tap("shutter");
        // Clicks through the listener directly, since Host.tap would skip the close button that is
        // disabled during recording; the answer is the clip, not a cancel.
        new ActivityClickListener(host.camera(), 0).onClick(null);
        assertEquals("video", send("{\"wait\":0}").getJSONObject("data").getString("mediaType"));
    }

    @Test
    public void switchRebindsTheOtherLensUnlessRecording() throws Exception {
        try (MockedStatic<ProcessCameraProvider> device = device(false)) {
            open(60, BOTH);
            tap("switch");
            tap("switch");
            tap("video");
            tap("shutter");
            new ActivityClickListener(host.camera(), 1).onClick(null);
            // Back, front, back: each switch rebinds, while the click made during the recording
            // adds no bind.
            assertEquals(Arrays.asList(1, 0, 1), bound);
        }
    }

    @Test
    public void failedFrontLensFallsBackToTheBackOne() throws Exception {
        try (MockedStatic<ProcessCameraProvider> device = device(true)) {
            open(60, BOTH);
            tap("switch");
            // The front bind throws, so the back lens is bound again and the screen stays open.
            assertEquals(Arrays.asList(1, 0, 1), bound);
            assertFalse(host.camera().isFinishing());
        }
    }

    @Test
    public void closeCancels() throws Exception {
        open(60, BOTH);
        assertEquals("USER_CANCELLED", send("{\"tap\":\"close\"}").getJSONObject("error").getString("message"));
    }

    @Test
    public void deniedCameraCancels() throws Exception {
        host.handle("{\"pluginId\":\"NativeVideoTrim\",\"methodName\":\"captureMedia\",\"options\":{}}");
        // An empty grant makes Host.grant deny both requested permissions, and the call is
        // cancelled.
        assertEquals("USER_CANCELLED", send("{\"grant\":[]}").getJSONObject("error").getString("message"));
    }

    @Test
    public void deniedAudioRecordsSilentVideo() throws Exception {
        open(60, "[\"android.permission.CAMERA\"]");
        tap("video");
        tap("shutter");
        // The second shutter tap stops the recording; RECORD_AUDIO was denied, so the file is
        // expected to hold no audio text.
        File file = new File(tap("shutter").getString("path"));
        assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII).contains("audio"));
    }

    @Test
    public void failedRecordingDeletesItsFileAndStaysOpen() throws Exception {
        List<File> files = new ArrayList<>();
        // Every Recording built in this block has stop replaced: it creates the file it was built
        // with and sends a failing Finalize event to the listener passed as its fourth argument.
        try (MockedConstruction<Recording> recordings = mockConstruction(Recording.class, (recording, context) ->
            org.mockito.Mockito.doAnswer(invocation -> {
                File file = (File) context.arguments().get(0);
                files.add(file);
                assertTrue(file.createNewFile());
                VideoRecordEvent.Finalize failed = mock(VideoRecordEvent.Finalize.class);
                when(failed.hasError()).thenReturn(true);
                ((androidx.core.util.Consumer<VideoRecordEvent>) context.arguments().get(3)).accept(failed);
                return null;
            }).when(recording).stop())) {
            open(60, BOTH);
            tap("video");
            tap("shutter");
            assertNull(tap("shutter"));
        }
        // The failed file is deleted, the screen stays open, and the shutter and close controls
        // return to their idle state.
        assertFalse(files.get(0).exists());
        assertFalse(host.camera().isFinishing());
        assertEquals("", control("shutterButton").getText().toString());
        assertTrue(control("closeButton").isEnabled());
    }

    @Test
    public void failedPhotoEnablesTheControlsAgain() throws Exception {
        // A plain file takes the place of the captures folder, so the photo cannot be saved there.
        assertTrue(captures.getParentFile().mkdirs() || captures.getParentFile().isDirectory());
        assertTrue(captures.createNewFile());
        open(60, BOTH);
        // The failed photo answers nothing, re-enables the shutter and leaves the screen open.
        assertNull(tap("shutter"));
        assertTrue(control("shutterButton").isEnabled());
        assertFalse(host.camera().isFinishing());
    }

    @Test
    public void capturesArePrunedOnlyPastTen() throws Exception {
        assertTrue(captures.mkdirs());
        // Ten files dated two hours back. With the new photo there are eleven and none is removed,
        // while the next capture removes all the old ones.
        long old = System.currentTimeMillis() - 2 * 3600_000L;
        for (int i = 0; i < 10; i++) {
            File file = new File(captures, "old-" + i + ".jpg");
            assertTrue(file.createNewFile() && file.setLastModified(old));
        }
        open(60, BOTH);
        tap("shutter");
        assertEquals(11, captures.list().length);
        // Each capture finishes the screen, so a fresh captureMedia call opens it again.
        open(60, BOTH);
        tap("shutter");
        assertEquals(0, captures.list((dir, name) -> name.startsWith("old-")).length);
    }
}
