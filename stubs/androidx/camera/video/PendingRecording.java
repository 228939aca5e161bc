// Stand-in for CameraX's PendingRecording: a recording set up, not yet started.
package androidx.camera.video;

import androidx.core.util.Consumer;

import java.io.File;
import java.util.concurrent.Executor;

public final class PendingRecording {
    private final File file;
    private boolean audioEnabled;

    PendingRecording(File file) {
        this.file = file;
    }

    /**
     * Skips CameraX's RECORD_AUDIO check, which throws SecurityException when the permission is
     * denied.
     */
    public PendingRecording withAudioEnabled() {
        audioEnabled = true;
        return this;
    }

    public Recording start(Executor executor, Consumer<VideoRecordEvent> listener) {
        return new Recording(file, audioEnabled, executor, listener);
    }
}
