/*
 * Serves as a Resolver that hands a DefaultSurfaceProcessor, two ints and the completer to
 * DefaultSurfaceProcessor.e. It also serves as a ListenerSet event that hands an event time, the
 * same two ints and each listener to DefaultAnalyticsCollector.P.
 */
package androidx.camera.core.processing;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class d_2 implements Resolver, ListenerSet.Event
{
    public final int type;
    public final int eventId;
    /**
     * Cast to DefaultSurfaceProcessor in one role and to AnalyticsListener.EventTime in the other,
     * so an instance works only in the role that matches what it was built with.
     */
    public final Object owner;

    public d_2(final int type, final int eventId, final Object owner) {
        this.owner = owner;
        this.type = type;
        this.eventId = eventId;
    }

    @Override
    public Object attachCompleter(final Completer completer) {
        return DefaultSurfaceProcessor.e((DefaultSurfaceProcessor)this.owner, this.type, this.eventId, completer);
    }

    @Override
    public void invoke(final Object o) {
        DefaultAnalyticsCollector.P((AnalyticsListener.EventTime)this.owner, this.type, this.eventId, (AnalyticsListener)o);
    }
}
