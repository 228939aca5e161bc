// Stand-in for CameraX's DefaultSurfaceProcessor: the OpenGL surface processor, not rebuilt.
package androidx.camera.core.processing;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import java.util.Map;

public class DefaultSurfaceProcessor {
    public static class PendingSnapshot {}

    public static void a(DefaultSurfaceProcessor processor, PendingSnapshot snapshot) {}

    public static void c(DefaultSurfaceProcessor processor) {}

    public static Object e(DefaultSurfaceProcessor processor, int jpegQuality, int rotationDegrees, Completer completer) {
        return null;
    }

    public static void f(DefaultSurfaceProcessor processor, SurfaceRequest request, SurfaceRequest.TransformationInfo info) {}

    public static void g(DefaultSurfaceProcessor processor, SurfaceOutput output) {}

    public static Object i(DefaultSurfaceProcessor processor, DynamicRange range, Map shaders, Completer completer) {
        return null;
    }

    public static void j() {}

    public static void k(Completer completer) {}

    public static void l(DefaultSurfaceProcessor processor, SurfaceRequest request) {}

    public static void m(DefaultSurfaceProcessor processor, Runnable first, Runnable second) {}
}
