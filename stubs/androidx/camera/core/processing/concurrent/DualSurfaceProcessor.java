// Stand-in for CameraX's DualSurfaceProcessor: the two-camera surface processor, not rebuilt.
package androidx.camera.core.processing.concurrent;

import androidx.camera.core.DynamicRange;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import java.util.Map;

public class DualSurfaceProcessor {
    public static void a(DualSurfaceProcessor processor, Runnable first, Runnable second) {}

    public static void b() {}

    public static Object i(DualSurfaceProcessor processor, DynamicRange range, Map shaders, Completer completer) {
        return null;
    }
}
