// Stand-in for CameraX's SurfaceProcessorNode: a node of the surface pipeline, not rebuilt.
package androidx.camera.core.processing;

import java.util.Map;

public class SurfaceProcessorNode {
    public static void a(SurfaceProcessorNode node, SurfaceEdge edge, Map.Entry entry) {}

    public static void c(SurfaceProcessorNode node) {}
}
