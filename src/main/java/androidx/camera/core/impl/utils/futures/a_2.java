/*
 * Serves two unrelated roles through the same three fields. As a Resolver it passes a future, a
 * scheduled executor, a delay and the completer to Futures.d. As a ListenerSet event it passes the
 * same three values and each listener to DefaultAnalyticsCollector.r.
 */
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ScheduledExecutorService;

public final class a_2 implements Resolver, ListenerSet.Event
{
    /**
     * Read as a ListenableFuture in the Resolver role and as an AnalyticsListener.EventTime in the
     * event role, so the cast in the other method fails for an instance built for one role.
     */
    public final Object future;
    /**
     * Cast to ScheduledExecutorService only in attachCompleter; invoke passes it on without a
     * cast.
     */
    public final Object executor;
    /**
     * Handed unchanged as a long to both targets.
     */
    public final long delayMillis;

    public a_2(final Object future, final Object executor, final long delayMillis) {
        this.future = future;
        this.executor = executor;
        this.delayMillis = delayMillis;
    }

    @Override
    public Object attachCompleter(final Completer completer) {
        return Futures.d((ListenableFuture)this.future, (ScheduledExecutorService)this.executor, this.delayMillis, completer);
    }

    @Override
    public void invoke(final Object o) {
        DefaultAnalyticsCollector.r((AnalyticsListener.EventTime)this.future, this.executor, this.delayMillis, (AnalyticsListener)o);
    }
}
