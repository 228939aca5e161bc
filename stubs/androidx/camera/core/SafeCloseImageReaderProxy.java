// Stand-in for CameraX's SafeCloseImageReaderProxy: an image reader wrapper, not rebuilt.
package androidx.camera.core;

public class SafeCloseImageReaderProxy {}
