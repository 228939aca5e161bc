// Stand-in for CameraX's Preview: the use case that feeds a PreviewView.
package androidx.camera.core;

public final class Preview {
    public interface SurfaceProvider {}

    /**
     * Ignores the provider; CameraX streams frames to it.
     */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {}

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
