// Stand-in for CameraX's SurfaceOutputImpl: a processor's output surface, not rebuilt.
package androidx.camera.core.processing;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import java.util.concurrent.atomic.AtomicReference;

public class SurfaceOutputImpl {
    public static Object a(SurfaceOutputImpl output, Completer completer) {
        return null;
    }

    public static void b(SurfaceOutputImpl output, AtomicReference reference) {}
}
