/*
 * Checks through Calls.types that each type code given to a_2, c_2, g_2 and i makes its entry
 * point forward its arguments, in order, to the member listed beside it.
 */
package androidx.camera.core.imagecapture;

import static androidx.camera.core.Calls.types;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import org.junit.Test;

public class ImageCaptureLambdasTest {
    @Test
    public void eachTypeAndDefaultRoutes() {
        Class<?> N = CaptureNode.class, P = ProcessingNode.class, R = RequestWithCallback.class;
        types((t, x) -> new a_2((CaptureNode) x[0], t).accept(x[1]), 0, N, "onRequestAvailable", 1, N, "a", 2, N,
                "sendCaptureError");
        // Type 2 of c_2 is expected to reach a member of CaptureNode$1 rather than CaptureNode.
        types((t, x) -> new c_2(t, x[0]).run(), 0, N, "c", 1, N, "e", 2, CaptureNode$1.class, "a");
        types((t, x) -> new g_2((ProcessingNode) x[0], t).accept(x[1]), 0, P, "b", 1, P, "d");
        types((t, x) -> new i((RequestWithCallback) x[0], t).attachCompleter((Completer) x[1]), 0, R, "a", 1, R, "b");
    }
}
