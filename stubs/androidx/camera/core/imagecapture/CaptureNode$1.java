// Stand-in for CameraX's CaptureNode$1 (a callback of CaptureNode, here a top-level class of that name): not rebuilt.
package androidx.camera.core.imagecapture;

public class CaptureNode$1 {
    public static void a(CaptureNode$1 callback) {}
}
