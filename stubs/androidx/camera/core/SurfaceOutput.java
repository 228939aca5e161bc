// Stand-in for CameraX's SurfaceOutput: a processor's output surface, not rebuilt.
package androidx.camera.core;

public interface SurfaceOutput {
    void close();
}
