/*
 * Resolver for CallbackToFutureAdapter that hands the completer and the stored RequestWithCallback
 * to RequestWithCallback.a for type 0, or to RequestWithCallback.b otherwise. The returned object
 * becomes the adapter's debug tag for the future.
 */
package androidx.camera.core.imagecapture;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver;

public final class i implements Resolver {
    public final int type;
    public final RequestWithCallback callback;

    public i(final RequestWithCallback callback, final int type) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final Object attachCompleter(final Completer completer) {
        switch (this.type) {
            case 0: {
                return RequestWithCallback.a(this.callback, completer);
            }
            default: {
                return RequestWithCallback.b(this.callback, completer);
            }
        }
    }
}
