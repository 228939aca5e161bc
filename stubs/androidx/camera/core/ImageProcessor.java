// Stand-in for CameraX's ImageProcessor: only its nested Request type is used.
package androidx.camera.core;

public interface ImageProcessor {
    interface Request {}
}
