// Stand-in for Media3's AudioEncoderSettings: the requested audio bitrate.
package androidx.media3.transformer;

public final class AudioEncoderSettings {
    public final int bitrate;

    private AudioEncoderSettings(int bitrate) {
        this.bitrate = bitrate;
    }

    public static final class Builder {
        /**
         * Starts at 0 here, unlike Media3, whose builder starts at no value so that the encoder
         * picks its own bitrate.
         */
        private int bitrate;

        public Builder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public AudioEncoderSettings build() {
            return new AudioEncoderSettings(bitrate);
        }
    }
}
