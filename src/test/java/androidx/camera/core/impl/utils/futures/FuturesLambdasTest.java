/*
 * Checks through Calls that a_2, b_2 and c_2 forward their arguments to the listed members of
 * Futures and DefaultAnalyticsCollector.
 */
package androidx.camera.core.impl.utils.futures;

import static androidx.camera.core.Calls.*;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.concurrent.ScheduledExecutorService;
import org.junit.Test;

public class FuturesLambdasTest {
    @Test
    public void eachTypeAndDefaultRoutes() {
        calls(x -> new a_2(x[0], x[1], (long) x[2]).attachCompleter((Completer) x[3]), Futures.class, "d");
        calls(x -> new a_2(x[0], x[1], (long) x[2]).invoke(x[3]), DefaultAnalyticsCollector.class, "r");
        types((t, x) -> new b_2(t, (ListenableFuture<?>) x[0]).attachCompleter((Completer) x[1]), 0, Futures.class, "f",
                1, Futures.class, "c");
        // c_2 takes the values in a different order from the forwarded call, so each index must
        // feed the parameter at that position of Futures.a.
        calls(x -> new c_2((long) x[4], (ScheduledExecutorService) x[1], x[2], (boolean) x[3], (ListenableFuture<?>) x[0])
                .attachCompleter((Completer) x[5]), Futures.class, "a");
    }
}
