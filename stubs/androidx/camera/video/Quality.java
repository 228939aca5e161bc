// Stand-in for CameraX's Quality: a video resolution.
package androidx.camera.video;

public final class Quality {
    public static final Quality UHD = new Quality();
    public static final Quality FHD = new Quality();
    public static final Quality HD = new Quality();
    public static final Quality SD = new Quality();

    private Quality() {}
}
