// Stand-in for Media3's Effects: the audio processors and video effects applied to an item.
package androidx.media3.transformer;

import java.util.List;

public final class Effects {
    public final List<?> audioProcessors;
    public final List<?> videoEffects;

    public Effects(List<?> audioProcessors, List<?> videoEffects) {
        this.audioProcessors = audioProcessors;
        this.videoEffects = videoEffects;
    }
}
