/*
 * Implements both a Resolver and a track-info factory over three stored objects whose meaning
 * depends on the role. As a Resolver, type 0 sends a DefaultSurfaceProcessor, a DynamicRange, a
 * Map and the completer to DefaultSurfaceProcessor.i, and any other type sends the same shapes to
 * DualSurfaceProcessor.i. As a factory, create ignores the type and passes track-selector
 * parameters, two strings and its own arguments to DefaultTrackSelector.g.
 */
package androidx.camera.core.processing;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import java.util.List;
import java.util.Map;

public final class h implements Resolver, DefaultTrackSelector.TrackInfo.Factory
{
    public final int type;

    public final Object processor;

    /**
     * Read as a DynamicRange in attachCompleter and as a String in create.
     */
    public final Object mimeType;

    /**
     * Read as a Map when resolving and as a String when creating track info.
     */
    public final Object language;

    public h(final Object processor, final Object mimeType, final Object language, final int type) {
        this.type = type;
        this.processor = processor;
        this.mimeType = mimeType;
        this.language = language;
    }

    @Override
    public Object attachCompleter(final Completer completer) {
        switch (this.type) {
            case 0: {
                return DefaultSurfaceProcessor.i((DefaultSurfaceProcessor)this.processor, (DynamicRange)this.mimeType, (Map)this.language, completer);
            }
            default: {
                return DualSurfaceProcessor.i((DualSurfaceProcessor)this.processor, (DynamicRange)this.mimeType, (Map)this.language, completer);
            }
        }
    }

    @Override
    public List create(final int n, final TrackGroup trackGroup, final int[] array) {
        return DefaultTrackSelector.g((DefaultTrackSelector.Parameters)this.processor, (String)this.mimeType, (String)this.language, n, trackGroup, array);
    }
}
