// Stand-in for CameraX's TakePictureManager: only its nested CaptureError type is used.
package androidx.camera.core.imagecapture;

public class TakePictureManager {
    public static class CaptureError {}
}
