/*
 * Resolver that gathers a future, a scheduled executor, a value, a boolean flag and a timeout in
 * milliseconds. When the adapter attaches, it passes all of them with the completer to Futures.a.
 */
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ScheduledExecutorService;

public final class c_2 implements Resolver
{
    public final long timeoutMillis;
    public final ScheduledExecutorService executor;
    public final Object value;
    public final boolean interruptible;
    public final ListenableFuture future;

    /**
     * The constructor takes the timeout first, but attachCompleter passes it fifth, after the
     * flag. Because Futures.a takes its arguments by position, reordering either list changes
     * which value lands where.
     */
    public c_2(final long timeoutMillis, final ScheduledExecutorService executor, final Object value, final boolean interruptible, final ListenableFuture future) {
        this.future = future;
        this.executor = executor;
        this.value = value;
        this.interruptible = interruptible;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final Object attachCompleter(final Completer completer) {
        return Futures.a(this.future, this.executor, this.value, this.interruptible, this.timeoutMillis, completer);
    }
}
