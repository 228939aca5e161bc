/*
 * Resolver that links the stored ListenableFuture to a new completer, through Futures.f when the
 * type is 0 and through Futures.c for any other type.
 */
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver;

import com.google.common.util.concurrent.ListenableFuture;

public final class b_2 implements Resolver
{
    public final int type;
    public final ListenableFuture future;

    public b_2(final int type, final ListenableFuture future) {
        this.type = type;
        this.future = future;
    }

    @Override
    public final Object attachCompleter(final Completer completer) {
        // The type is final, so one instance always takes the same branch however many times it is
        // attached.
        switch (this.type) {
            case 0: {
                return Futures.f(this.future, completer);
            }
            default: {
                return Futures.c(this.future, completer);
            }
        }
    }
}
