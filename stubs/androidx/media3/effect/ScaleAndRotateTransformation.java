// Stand-in for Media3's ScaleAndRotateTransformation: a video effect that rotates the picture.
package androidx.media3.effect;

/**
 * Holds only the rotation, while Media3's class also carries x and y scale factors, both 1 by
 * default.
 */
public final class ScaleAndRotateTransformation {
    public final float rotationDegrees;

    private ScaleAndRotateTransformation(float rotationDegrees) {
        this.rotationDegrees = rotationDegrees;
    }

    public static final class Builder {
        private float rotationDegrees;

        public Builder setRotationDegrees(float rotationDegrees) {
            this.rotationDegrees = rotationDegrees;
            return this;
        }

        public ScaleAndRotateTransformation build() {
            return new ScaleAndRotateTransformation(rotationDegrees);
        }
    }
}
