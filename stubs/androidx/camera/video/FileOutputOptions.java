// Stand-in for CameraX's FileOutputOptions: the file a recording is written to.
package androidx.camera.video;

import java.io.File;

public final class FileOutputOptions {
    final File file;

    FileOutputOptions(File file) {
        this.file = file;
    }

    public static final class Builder {
        private final File file;

        public Builder(File file) {
            this.file = file;
        }

        public FileOutputOptions build() {
            return new FileOutputOptions(file);
        }
    }
}
