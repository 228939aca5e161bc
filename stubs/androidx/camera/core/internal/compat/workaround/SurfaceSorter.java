// Stand-in for CameraX's SurfaceSorter: orders session output configs, not rebuilt.
package androidx.camera.core.internal.compat.workaround;

import androidx.camera.core.impl.SessionConfig;

public class SurfaceSorter {
    public static int a(SurfaceSorter sorter, SessionConfig.OutputConfig first, SessionConfig.OutputConfig second) {
        return 0;
    }
}
