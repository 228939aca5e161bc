// Stand-in for CameraX's Recorder: prepares recordings to a file.
package androidx.camera.video;

import android.content.Context;

public final class Recorder {
    public PendingRecording prepareRecording(Context context, FileOutputOptions options) {
        return new PendingRecording(options.file);
    }

    public static final class Builder {
        public Builder setQualitySelector(QualitySelector qualitySelector) {
            // The selector is dropped here, unlike CameraX, whose recorder records at the chosen
            // quality.
            return this;
        }

        public Recorder build() {
            return new Recorder();
        }
    }
}
