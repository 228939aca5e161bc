// Stand-in for CameraX's FallbackStrategy: the quality to take when none asked for is supported.
package androidx.camera.video;

public final class FallbackStrategy {
    private FallbackStrategy() {}

    /**
     * Drops quality here; CameraX's strategy uses it.
     */
    public static FallbackStrategy higherQualityOrLowerThan(Quality quality) {
        return new FallbackStrategy();
    }
}
