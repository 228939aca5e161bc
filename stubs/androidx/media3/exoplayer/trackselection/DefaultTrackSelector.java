// Stand-in for Media3's DefaultTrackSelector: the player's track selection, not rebuilt.
package androidx.media3.exoplayer.trackselection;

import androidx.media3.common.TrackGroup;

import java.util.List;

public class DefaultTrackSelector {
    public static class Parameters {}

    public static class TrackInfo {
        public interface Factory {
            List create(int rendererIndex, TrackGroup trackGroup, int[] formatSupports);
        }
    }

    public static List g(Parameters parameters, String mimeType, String language, int rendererIndex, TrackGroup trackGroup,
            int[] formatSupports) {
        return null;
    }
}
