// Stand-in for Media3's Util: future helpers, not rebuilt.
package androidx.media3.common.util;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

public final class Util {
    public static void a(SettableFuture future, Runnable runnable, Object result) {}

    public static void c(ListenableFuture input, SettableFuture output, AsyncFunction function) {}
}
