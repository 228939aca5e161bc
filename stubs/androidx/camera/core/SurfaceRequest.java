// Stand-in for CameraX's SurfaceRequest: a request for a surface, not rebuilt.
package androidx.camera.core;

public class SurfaceRequest {
    /**
     * Void here; CameraX's returns a boolean.
     */
    public void willNotProvideSurface() {}

    public static class TransformationInfo {}

    public interface TransformationInfoListener {
        void onTransformationInfoUpdate(TransformationInfo transformationInfo);
    }
}
