// Stand-in for CameraX's SurfaceEdge: an edge of the surface pipeline, not rebuilt.
package androidx.camera.core.processing;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

public class SurfaceEdge {
    public static class SettableSurface {
        public static Object e(SettableSurface surface, Completer completer) {
            return null;
        }
    }
}
