// Stand-in for CameraX's RequestWithCallback: internal of the image capture pipeline, not rebuilt.
package androidx.camera.core.imagecapture;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

public class RequestWithCallback {
    public static Object a(RequestWithCallback request, Completer completer) {
        return null;
    }

    public static Object b(RequestWithCallback request, Completer completer) {
        return null;
    }
}
