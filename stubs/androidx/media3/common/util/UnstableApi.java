// Stand-in for Media3's UnstableApi: marks use of an API that may change.
package androidx.media3.common.util;

public @interface UnstableApi {}
