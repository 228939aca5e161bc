// Stand-in for Media3's VideoEncoderSettings: the requested video bitrate.
package androidx.media3.transformer;

public final class VideoEncoderSettings {
    public final int bitrate;

    private VideoEncoderSettings(int bitrate) {
        this.bitrate = bitrate;
    }

    public static final class Builder {
        /**
         * Starts at 0 here, while Media3's builder starts at NO_VALUE (-1).
         */
        private int bitrate;

        public Builder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public VideoEncoderSettings build() {
            return new VideoEncoderSettings(bitrate);
        }
    }
}
