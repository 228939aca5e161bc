// Stand-in for Media3's ExportResult: what an export produced.
package androidx.media3.transformer;

public final class ExportResult {}
