// Stand-in for CameraX's Recording: a running recording; stop writes a placeholder MP4 and sends Finalize.
package androidx.camera.video;

import androidx.core.util.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

public final class Recording {
    private final File file;
    private final boolean audioEnabled;
    private final Executor executor;
    private final Consumer<VideoRecordEvent> listener;
    private boolean stopped;

    Recording(File file, boolean audioEnabled, Executor executor, Consumer<VideoRecordEvent> listener) {
        this.file = file;
        this.audioEnabled = audioEnabled;
        this.executor = executor;
        this.listener = listener;
    }

    public void stop() {
        if (stopped) return;
        stopped = true;
        Throwable error = null;
        // CameraX finishes the encoded video file here; this stub writes only two small header
        // boxes into the file, with no picture or sound data.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An ISO media "ftyp" box, then a "free" box naming the recorded tracks.
            byte[] tracks = (audioEnabled ? "video+audio" : "video").getBytes(StandardCharsets.US_ASCII);
            out.write(new byte[] { 0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0 });
            out.write(new byte[] { 0, 0, 0, (byte) (8 + tracks.length), 'f', 'r', 'e', 'e' });
            out.write(tracks);
        } catch (IOException e) {
            error = e;
        }
        VideoRecordEvent.Finalize event = new VideoRecordEvent.Finalize(error);
        executor.execute(() -> listener.accept(event));
    }
}
