// Stand-in for CameraX's SurfaceOutputImpl: a processor's output surface, not rebuilt.
package androidx.camera.core.processing;

import java.util.concurrent.atomic.AtomicReference;

import concurrent.Completer;

public class SurfaceOutputImpl {
    public static Object a(SurfaceOutputImpl output, Completer completer) {
        return null;
    }

    public static void b(SurfaceOutputImpl output, AtomicReference reference) {}
}
