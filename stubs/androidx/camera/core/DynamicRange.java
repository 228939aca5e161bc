// Stand-in for CameraX's DynamicRange: a dynamic range description, not rebuilt.
package androidx.camera.core;

public class DynamicRange {}
