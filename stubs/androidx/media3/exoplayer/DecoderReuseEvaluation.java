// Stand-in for Media3's DecoderReuseEvaluation: a decoder reuse decision, not rebuilt.
package androidx.media3.exoplayer;

public class DecoderReuseEvaluation {}
