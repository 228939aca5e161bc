/*
 * Runnable that performs one single-target action chosen by the type code: declining a surface
 * request, calling a DefaultSurfaceProcessor helper, closing a SurfaceOutput, or invoking
 * SurfaceProcessorNode.c.
 */
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

public final class b_2 implements Runnable
{
    public final int type;
    public final Object target;

    public b_2(final int type, final Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // Type 0 calls willNotProvideSurface. Type 1 passes the processor and type 2 passes a
        // completer to DefaultSurfaceProcessor helpers. Type 3 closes the output, and any other
        // value expects a SurfaceProcessorNode.
        switch (this.type) {
            case 3: {
                ((SurfaceOutput)this.target).close();
                break;
            }
            default: {
                SurfaceProcessorNode.c((SurfaceProcessorNode)this.target);
                break;
            }
            case 2: {
                DefaultSurfaceProcessor.k((Completer)this.target);
                break;
            }
            case 1: {
                DefaultSurfaceProcessor.c((DefaultSurfaceProcessor)this.target);
                break;
            }
            case 0: {
                ((SurfaceRequest)this.target).willNotProvideSurface();
                break;
            }
        }
    }
}
