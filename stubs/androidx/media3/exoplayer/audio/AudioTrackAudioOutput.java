// Stand-in for Media3's AudioTrackAudioOutput: plays through an AudioTrack, not rebuilt.
package androidx.media3.exoplayer.audio;

import android.media.AudioTrack;
import android.os.Handler;

import androidx.media3.common.util.ListenerSet;

public class AudioTrackAudioOutput {
    public static void a(AudioTrack track, Handler handler, ListenerSet listeners) {}
}
