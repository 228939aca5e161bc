/*
 * Runnable that stores an owner and two further objects and, by a type code, runs one of many
 * unrelated tasks: surface-processor and audio helpers, EmojiCompat font loading, future chaining,
 * media event dispatch, a web view call, or reading a list of photos into a plugin reply. Each
 * branch casts the three stored objects to the classes it needs, so the type code and the
 * constructor arguments have to be chosen together. Branch 6 and the default branch hold their
 * logic inline, and every other branch hands the three values to one static method.
 */
package androidx.camera.core.processing;

import android.media.AudioTrack;
import android.net.Uri;
import android.os.Handler;
import android.webkit.ValueCallback;

import androidx.camera.core.ImageProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.video.internal.audio.AudioSource;
import androidx.camera.video.internal.audio.AudioStream;
import androidx.camera.video.internal.audio.BufferedAudioStream;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.emoji2.text.g_2;
import androidx.emoji2.text.m_2;
import androidx.emoji2.text.t_2;
import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioTrackAudioOutput;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.KeyRequestInfo;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.getcapacitor.cordova.MockCordovaWebViewImpl;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import callback.LoadCallback;
import config.EmojiConfigFactory;
import loader.EmojiLoader;
import media.PhotoReader;

public final class c_2 implements Runnable
{
    /**
     * Selects the branch in run. Any value not listed, such as 14 or a negative number, reaches
     * the photo-reading default.
     */
    public final int type;
    public final Object owner;

    public final Object argument;

    public final Object extra;

    /**
     * Unlike the other constructors here, this one takes the type last, after owner, argument and
     * extra.
     */
    public c_2(final Object owner, final Object argument, final Object extra, final int type) {
        this.type = type;
        this.owner = owner;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                DefaultSurfaceProcessor.m((DefaultSurfaceProcessor)this.owner, (Runnable)this.argument, (Runnable)this.extra);
                break;
            }
            case 1: {
                InternalImageProcessor.b((InternalImageProcessor)this.owner, (ImageProcessor.Request)this.argument, (Completer)this.extra);
                break;
            }
            case 2: {
                SurfaceProcessorNode.a((SurfaceProcessorNode)this.owner, (SurfaceEdge)this.argument, (Map.Entry)this.extra);
                break;
            }
            case 3: {
                DualSurfaceProcessor.a((DualSurfaceProcessor)this.owner, (Runnable)this.argument, (Runnable)this.extra);
                break;
            }
            case 4: {
                AudioSource.b((AudioSource)this.owner, (Executor)this.argument, (AudioSource.AudioSourceCallback)this.extra);
                break;
            }
            case 5: {
                BufferedAudioStream.e((BufferedAudioStream)this.owner, (AudioStream.AudioStreamCallback)this.argument, (Executor)this.extra);
                break;
            }
            case 6: {
                final EmojiLoader emojiLoader = (EmojiLoader)this.owner;
                final LoadCallback loadCallback = (LoadCallback)this.argument;
                final ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor)this.extra;
                try {
                    // A null config is turned into an exception so that the catch below reports it
                    // through the same failure path as any other error.
                    final g_2 config = EmojiConfigFactory.create(emojiLoader.context);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    // Narrowing config.b to t_2 throws ClassCastException for another loader
                    // class, and that also lands in the catch.
                    final t_2 metadataLoader = (t_2)config.b;
                    // The executor is written to l inside a block synchronized on j, and this
                    // happens before g is asked to load.
                    synchronized (metadataLoader.j) {
                        metadataLoader.l = threadPoolExecutor;
                    }
                    // Load results reach the caller's callback through an m_2 built with the same
                    // executor.
                    config.b.g(new m_2(loadCallback, threadPoolExecutor));
                }
                catch (final Throwable ex) {
                    // Any throwable, including the null-config case, goes to the callback once.
                    // The executor is then shut down, so it accepts no further tasks.
                    loadCallback.onFailed(ex);
                    threadPoolExecutor.shutdown();
                }
                break;
            }
            case 7: {
                // Arguments are, in order, the source future, the settable result future and the
                // async function.
                Util.c((ListenableFuture)this.owner, (SettableFuture)this.argument, (AsyncFunction)this.extra);
                break;
            }
            case 8: {
                // The third stored object is passed uncast because Util.a takes it as a plain
                // Object.
                Util.a((SettableFuture)this.owner, (Runnable)this.argument, this.extra);
                break;
            }
            case 9: {
                AudioRendererEventListener.EventDispatcher.i((AudioRendererEventListener.EventDispatcher)this.owner, (Format)this.argument, (DecoderReuseEvaluation)this.extra);
                break;
            }
            case 10: {
                AudioTrackAudioOutput.a((AudioTrack)this.owner, (Handler)this.argument, (ListenerSet)this.extra);
                break;
            }
            // Case 12 is written before 11, but switch labels match by value, so the order has no
            // effect.
            case 12: {
                DrmSessionEventListener.EventDispatcher.f((DrmSessionEventListener.EventDispatcher)this.owner, (DrmSessionEventListener)this.argument, (KeyRequestInfo)this.extra);
                break;
            }
            case 11: {
                DrmSessionEventListener.EventDispatcher.d((DrmSessionEventListener.EventDispatcher)this.owner, (DrmSessionEventListener)this.argument, (Exception)this.extra);
                break;
            }
            case 13: {
                MockCordovaWebViewImpl.a((MockCordovaWebViewImpl)this.owner, (String)this.argument, (ValueCallback)this.extra);
                break;
            }
            default: {
                // Reads each Uri with PhotoReader and collects the successful results into a
                // "photos" array on the reply object.
                final PhotoReader photoReader = (PhotoReader)this.owner;
                final PluginCall call = (PluginCall)this.extra;
                final JSObject object = new JSObject();
                final JSArray jsArray = new JSArray();
                // The list is raw and each element is cast to Uri. A non-Uri element throws
                // ClassCastException, which the SecurityException catch below does not handle.
                final Iterator iterator = ((List)this.argument).iterator();
                while (iterator.hasNext()) {
                    try {
                        final JSObject photo = photoReader.readPhoto((Uri)iterator.next());
                        // A photo counts as successful when its "error" string is null or empty.
                        // For example, with three Uris where the second has error "x", the first
                        // is added, the call is rejected with "x", and the third is never read.
                        if (photo.getString("error") == null || photo.getString("error").isEmpty()) {
                            jsArray.put(photo);
                            continue;
                        }
                        // The first photo carrying an error, or denied by a SecurityException,
                        // stops the loop. The call is rejected and the method returns without
                        // resolving.
                        call.reject(photo.getString("error"));
                    }
                    catch (final SecurityException ex2) {
                        // Rejects with the fixed text "SecurityException" rather than the
                        // exception's own message.
                        call.reject("SecurityException");
                    }
                    // Reached only after a reject, because the success path uses continue; this
                    // keeps one call from being both rejected and resolved.
                    return;
                }
                // An empty list skips the loop and resolves with an empty photos array.
                object.put("photos", jsArray);
                call.resolve(object);
                break;
            }
        }
    }
}
