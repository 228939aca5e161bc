// Stand-in for CameraX's SessionConfig: only its nested OutputConfig type is used.
package androidx.camera.core.impl;

public class SessionConfig {
    public static class OutputConfig {}
}
