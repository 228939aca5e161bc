/*
 * Checks the routes of several small classes. The table tests check, through Calls, that each type
 * code forwards to a single member. The remaining tests drive two routes of c_2 with real
 * collaborators: type 6 loads emoji with a callback and a one-thread pool, and type 14 reads a
 * list of photo Uris into a PluginCall answer. The last test reads a real cache file through
 * PhotoReader.
 */
package androidx.camera.core.processing;

import static androidx.camera.core.Calls.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import android.content.Context;
import android.net.Uri;
import androidx.camera.core.*;
import androidx.camera.core.processing.concurrent.*;
import androidx.camera.video.internal.audio.*;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.emoji2.text.*;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.analytics.*;
import androidx.media3.exoplayer.audio.*;
import androidx.media3.exoplayer.drm.*;
import androidx.media3.exoplayer.trackselection.*;
import callback.LoadCallback;
import com.getcapacitor.*;
import com.getcapacitor.cordova.*;
import config.EmojiConfigFactory;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.*;
import loader.EmojiLoader;
import media.PhotoReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ProcessingLambdasTest {
    final Context app = RuntimeEnvironment.getApplication();
    final LoadCallback cb = mock(LoadCallback.class);
    /**
     * A one-thread pool whose shutdown the emoji tests check.
     */
    final ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
    /**
     * Every unstubbed reader call answers a fresh empty JSObject, so a photo without its own stub
     * reads as {}.
     */
    final PhotoReader reader = mock(PhotoReader.class, i -> new JSObject());
    /**
     * Two distinct Uris, so their order in an answer shows whether input order is kept.
     */
    final Uri a = Uri.EMPTY, b = Uri.parse("b");

    @Test
    public void eachTypeAndDefaultRoutes() {
        Class<?> D = DefaultSurfaceProcessor.class, Q = DualSurfaceProcessor.class, O = SurfaceOutputImpl.class,
                W = SurfaceProcessorWithExecutor.class, N = SurfaceProcessorNode.class,
                I = InternalImageProcessor.class, E = DrmSessionEventListener.EventDispatcher.class;
        types((t, x) -> new a_2(t, x[0], x[1]).run(), 0, D, "a", 1, O, "b", 2, D, "l", 3, D, "g", 4, W, "b", 5, W, "a");
        types((t, x) -> new b_2(t, x[0]).run(), 0, SurfaceRequest.class, "willNotProvideSurface", 1, D, "c", 2, D, "k",
                3, SurfaceOutput.class, "close", 4, N, "c");
        // Types 6 and 14 of c_2 are left out here because later tests drive them with real
        // collaborators.
        types((t, x) -> new c_2(x[0], x[1], x[2], t).run(), 0, D, "m", 1, I, "b", 2, N, "a", 3, Q, "a",
                4, AudioSource.class, "b", 5, BufferedAudioStream.class, "e", 7, Util.class, "c", 8, Util.class, "a",
                9, AudioRendererEventListener.EventDispatcher.class, "i", 10, AudioTrackAudioOutput.class, "a",
                11, E, "d", 12, E, "f", 13, MockCordovaWebViewImpl.class, "a");
        // d_2 takes the two ints before the receiver x[0].
        calls(x -> new d_2((int) x[1], (int) x[2], x[0]).attachCompleter((Completer) x[3]), D, "e");
        calls(x -> new d_2((int) x[1], (int) x[2], x[0]).invoke(x[3]), DefaultAnalyticsCollector.class, "P");
        calls(x -> new f_2(x[0], x[1]).attachCompleter((Completer) x[2]), I, "a");
        calls(x -> new f_2(x[0], x[1]).onTransformationInfoUpdate((SurfaceRequest.TransformationInfo) x[2]), D, "f");
        types((t, x) -> new h(x[0], x[1], x[2], t).attachCompleter((Completer) x[3]), 0, D, "i", 1, Q, "i");
        calls(x -> new h(x[0], x[1], x[2], 1).create((int) x[3], (TrackGroup) x[4], (int[]) x[5]),
                DefaultTrackSelector.class, "g");
        types((t, x) -> new i(t).run(), 0, D, "j", 1, Q, "b");
        types((t, x) -> new o_2(t, x[0]).attachCompleter((Completer) x[1]), 0, SurfaceEdge.SettableSurface.class, "e",
                1, O, "a");
    }

    /** Runs the emoji branch, which must report one failure and shut the executor down. */
    Throwable emojiFails() {
        // Uses a real EmojiLoader; verify expects onFailed exactly once, and the pool must be shut
        // down on failure.
        new c_2(new EmojiLoader(app), cb, pool, 6).run();
        var t = ArgumentCaptor.forClass(Throwable.class);
        verify(cb).onFailed(t.capture());
        assertTrue(pool.isShutdown());
        return t.getValue();
    }

    @Test
    public void emojiWithoutFontProviderFails() {
        // Under Robolectric no emoji font provider is found, so this route fails with this
        // message.
        assertEquals("EmojiCompat font provider not available on this device.", emojiFails().getMessage());
    }

    @Test
    public void emojiLoaderGetsExecutorThenLoadsOrFails() {
        var loader = spy(new t_2());
        try (var factory = mockStatic(EmojiConfigFactory.class)) {
            // Within the try block, the factory returns a g_2 built on the spy.
            factory.when(() -> EmojiConfigFactory.create(app)).thenReturn(new g_2(loader));
            new c_2(new EmojiLoader(app), cb, pool, 6).run();
            assertSame(pool, loader.l);
            // On success the pool reaches the loader and g gets a value carrying cb and the pool,
            // while cb sees nothing and the pool keeps running.
            verify(loader).g(argThat(m -> m.callback == cb && m.executor == pool));
            verifyNoInteractions(cb);
            assertFalse(pool.isShutdown());
            var error = new Error();
            // An Error thrown from g must reach cb unchanged and still shut the pool down.
            doThrow(error).when(loader).g(any());
            assertSame(error, emojiFails());
        }
    }

    PluginCall photos(Uri... uris) {
        var call = mock(PluginCall.class);
        new c_2(reader, List.of(uris), call, 14).run();
        return call;
    }

    @Test
    public void photosResolveInOrder() {
        when(reader.readPhoto(b)).thenReturn(new JSObject().put("error", ""));
        // No Uris resolve to an empty photos array; b then a keeps that order, b's stubbed entry
        // before a's default {}.
        verify(photos()).resolve(argThat(o -> o.toString().equals("{\"photos\":[]}")));
        verify(photos(b, a)).resolve(argThat(o -> o.toString().equals("{\"photos\":[{\"error\":\"\"},{}]}")));
    }

    @Test
    public void aPhotoErrorOrASecurityExceptionRejects() {
        when(reader.readPhoto(a)).thenReturn(new JSObject().put("error", "bad"));
        var call = photos(b, a, b);
        // One entry with an error rejects the whole call with that text, though the other Uris
        // read fine, and nothing resolves.
        verify(call).reject("bad");
        verify(call, never()).resolve(any());
        when(reader.readPhoto(a)).thenThrow(SecurityException.class);
        var denied = photos(a, b);
        // A SecurityException from the reader rejects with the text SecurityException instead of
        // propagating.
        verify(denied).reject("SecurityException");
        verify(denied, never()).resolve(any());
    }

    @Test
    public void photoReaderReadsThroughContentResolver() throws Exception {
        var f = new File(app.getCacheDir(), "p.jpg");
        Files.write(f.toPath(), new byte[3]);
        var photo = new PhotoReader(app).readPhoto(Uri.fromFile(f));
        assertEquals("image/jpeg 3", photo.getString("mimeType") + " " + photo.getString("size"));
        assertTrue(f.delete());
        // Once the file is deleted, the reader answers an entry carrying an error instead of
        // throwing.
        assertNotNull(new PhotoReader(app).readPhoto(Uri.fromFile(f)).getString("error"));
    }
}
