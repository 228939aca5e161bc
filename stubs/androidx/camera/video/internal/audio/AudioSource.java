// Stand-in for CameraX's AudioSource: the recorder's audio input, not rebuilt.
package androidx.camera.video.internal.audio;

import java.util.concurrent.Executor;

public class AudioSource {
    public interface AudioSourceCallback {}

    public static void b(AudioSource source, Executor executor, AudioSourceCallback callback) {}
}
