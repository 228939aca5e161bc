// Stand-in for CameraX's ProcessingNode: internal of the image capture pipeline, not rebuilt.
package androidx.camera.core.imagecapture;

public class ProcessingNode {
    public static class InputPacket {}

    public static void b(ProcessingNode node, InputPacket packet) {}

    public static void d(ProcessingNode node, InputPacket packet) {}
}
