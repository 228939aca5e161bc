// Stand-in for Media3's KeyRequestInfo: a DRM key request description, not rebuilt.
package androidx.media3.exoplayer.drm;

public class KeyRequestInfo {}
