// Stand-in for CameraX's CaptureNode: internal of the image capture pipeline, not rebuilt.
package androidx.camera.core.imagecapture;

import androidx.camera.core.SafeCloseImageReaderProxy;

public class CaptureNode {
    public void sendCaptureError(TakePictureManager.CaptureError error) {}

    public void onRequestAvailable(ProcessingRequest request) {}

    public static void a(CaptureNode node, ProcessingRequest request) {}

    public static void c(SafeCloseImageReaderProxy proxy) {}

    public static void e(SafeCloseImageReaderProxy proxy) {}
}
