// Stand-in for CameraX's AudioStream: only its nested AudioStreamCallback type is used.
package androidx.camera.video.internal.audio;

public interface AudioStream {
    interface AudioStreamCallback {}
}
