// Stand-in for Media3's DefaultEncoderFactory: the encoder settings an export asks for.
package androidx.media3.transformer;

import android.content.Context;

public final class DefaultEncoderFactory {
    public final VideoEncoderSettings videoEncoderSettings;
    public final AudioEncoderSettings audioEncoderSettings;

    private DefaultEncoderFactory(VideoEncoderSettings videoEncoderSettings, AudioEncoderSettings audioEncoderSettings) {
        this.videoEncoderSettings = videoEncoderSettings;
        this.audioEncoderSettings = audioEncoderSettings;
    }

    public static final class Builder {
        /**
         * Both stay null until set, unlike Media3, whose builder starts both at their default
         * settings.
         */
        private VideoEncoderSettings videoEncoderSettings;
        private AudioEncoderSettings audioEncoderSettings;

        /**
         * The context is dropped here.
         */
        public Builder(Context context) {}

        public Builder setRequestedVideoEncoderSettings(VideoEncoderSettings settings) {
            this.videoEncoderSettings = settings;
            return this;
        }

        public Builder setRequestedAudioEncoderSettings(AudioEncoderSettings settings) {
            this.audioEncoderSettings = settings;
            return this;
        }

        public DefaultEncoderFactory build() {
            return new DefaultEncoderFactory(videoEncoderSettings, audioEncoderSettings);
        }
    }
}
