// Stand-in for CameraX's InternalImageProcessor: wraps an app ImageProcessor, not rebuilt.
package androidx.camera.core.processing;

import androidx.camera.core.ImageProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

public class InternalImageProcessor {
    public static Object a(InternalImageProcessor processor, ImageProcessor.Request request, Completer completer) {
        return null;
    }

    public static void b(InternalImageProcessor processor, ImageProcessor.Request request, Completer completer) {}
}
