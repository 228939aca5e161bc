// Stand-in for CameraX's PendingRecording: a recording set up, not yet started.
package androidx.camera.video;

import java.io.File;
import java.util.concurrent.Executor;

import util.Consumer;

public final class PendingRecording {
    private final File file;
    private boolean audioEnabled;

    PendingRecording(File file) {
        this.file = file;
    }

    public PendingRecording withAudioEnabled() {
        audioEnabled = true;
        return this;
    }

    public Recording start(Executor executor, Consumer<VideoRecordEvent> listener) {
        return new Recording(file, audioEnabled, executor, listener);
    }
}
