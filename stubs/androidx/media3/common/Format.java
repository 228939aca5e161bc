// Stand-in for Media3's Format: a media format description, not rebuilt.
package androidx.media3.common;

public class Format {}
