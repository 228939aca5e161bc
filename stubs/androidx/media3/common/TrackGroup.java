// Stand-in for Media3's TrackGroup: a group of tracks, not rebuilt.
package androidx.media3.common;

public class TrackGroup {}
