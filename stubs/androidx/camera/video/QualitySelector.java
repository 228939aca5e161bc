// Stand-in for CameraX's QualitySelector: the qualities to try, in order.
package androidx.camera.video;

import java.util.List;

public final class QualitySelector {
    private QualitySelector() {}

    public static QualitySelector fromOrderedList(List<Quality> qualities, FallbackStrategy fallbackStrategy) {
        // Both arguments are dropped here, unlike CameraX, which keeps the ordered list and
        // fallback to pick a resolution.
        return new QualitySelector();
    }
}
