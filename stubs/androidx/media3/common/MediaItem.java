// Stand-in for Media3's MediaItem: a source Uri and its clipping.
package androidx.media3.common;

import android.net.Uri;

public final class MediaItem {
    public final Uri uri;
    public final ClippingConfiguration clippingConfiguration;

    private MediaItem(Uri uri, ClippingConfiguration clippingConfiguration) {
        this.uri = uri;
        this.clippingConfiguration = clippingConfiguration;
    }

    public static final class Builder {
        private Uri uri;
        private ClippingConfiguration clippingConfiguration;

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setClippingConfiguration(ClippingConfiguration clippingConfiguration) {
            this.clippingConfiguration = clippingConfiguration;
            return this;
        }

        public MediaItem build() {
            return new MediaItem(uri, clippingConfiguration);
        }
    }

    public static final class ClippingConfiguration {
        public final long startPositionMs;
        public final long endPositionMs;

        private ClippingConfiguration(long startPositionMs, long endPositionMs) {
            this.startPositionMs = startPositionMs;
            this.endPositionMs = endPositionMs;
        }

        public static final class Builder {
            private long startPositionMs;
            /**
             * Starts at 0 here, unlike Media3, where an unset end means the end of the source.
             */
            private long endPositionMs;

            public Builder setStartPositionMs(long startPositionMs) {
                // There is no check here; Media3 rejects a negative start position.
                this.startPositionMs = startPositionMs;
                return this;
            }

            public Builder setEndPositionMs(long endPositionMs) {
                this.endPositionMs = endPositionMs;
                return this;
            }

            public ClippingConfiguration build() {
                return new ClippingConfiguration(startPositionMs, endPositionMs);
            }
        }
    }
}
