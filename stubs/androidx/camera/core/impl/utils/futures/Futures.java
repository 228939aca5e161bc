// Stand-in for CameraX's Futures: future helpers, not rebuilt.
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ScheduledExecutorService;

public class Futures {
    public static Object a(ListenableFuture future, ScheduledExecutorService executor, Object value, boolean interruptible,
            long timeoutMillis, Completer completer) {
        return null;
    }

    public static Object c(ListenableFuture future, Completer completer) {
        return null;
    }

    public static Object d(ListenableFuture future, ScheduledExecutorService executor, long delayMillis, Completer completer) {
        return null;
    }

    public static Object f(ListenableFuture future, Completer completer) {
        return null;
    }
}
