// Stand-in for CameraX's VideoRecordEvent: what a recording reports; Finalize ends it.
package androidx.camera.video;

public class VideoRecordEvent {
    public static final class Finalize extends VideoRecordEvent {
        private final Throwable error;

        Finalize(Throwable error) {
            this.error = error;
        }

        public boolean hasError() {
            return error != null;
        }
    }
}
