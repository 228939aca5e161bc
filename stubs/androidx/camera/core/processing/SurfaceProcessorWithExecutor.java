// Stand-in for CameraX's SurfaceProcessorWithExecutor: runs a surface processor on its executor, not rebuilt.
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;

public class SurfaceProcessorWithExecutor {
    public static void a(SurfaceProcessorWithExecutor processor, SurfaceOutput output) {}

    public static void b(SurfaceProcessorWithExecutor processor, SurfaceRequest request) {}
}
