// Stand-in for Media3's AudioRendererEventListener: of which only the EventDispatcher is used, not rebuilt.
package androidx.media3.exoplayer.audio;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

public interface AudioRendererEventListener {
    class EventDispatcher {
        public static void i(EventDispatcher dispatcher, Format format, DecoderReuseEvaluation evaluation) {}
    }
}
