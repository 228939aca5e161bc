// Stand-in for CameraX's ImageCaptureException: why a picture was not saved.
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    /**
     * Takes no error code, unlike CameraX's constructor, whose first argument is one.
     */
    public ImageCaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
