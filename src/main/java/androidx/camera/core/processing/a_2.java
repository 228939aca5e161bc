/*
 * Runnable that carries an owner and a target and, by its type code, calls one static helper on
 * DefaultSurfaceProcessor, SurfaceProcessorWithExecutor or SurfaceOutputImpl. Both objects are
 * held as Object and cast only when run. A mismatch between the type code and the stored objects
 * therefore surfaces as ClassCastException on the thread that executes it.
 */
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;

import java.util.concurrent.atomic.AtomicReference;

public final class a_2 implements Runnable
{
    public final int type;
    public final Object owner;

    public final Object target;

    public a_2(final int type, final Object owner, final Object target) {
        this.type = type;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void run() {
        // Types 0, 2 and 3 target DefaultSurfaceProcessor, 1 targets SurfaceOutputImpl with an
        // AtomicReference, and 4 targets SurfaceProcessorWithExecutor with a SurfaceRequest. Every
        // other value, negatives included, falls to the SurfaceOutput branch of
        // SurfaceProcessorWithExecutor.
        switch (this.type) {
            case 3: {
                DefaultSurfaceProcessor.g((DefaultSurfaceProcessor)this.owner, (SurfaceOutput)this.target);
                break;
            }
            default: {
                SurfaceProcessorWithExecutor.a((SurfaceProcessorWithExecutor)this.owner, (SurfaceOutput)this.target);
                break;
            }
            case 4: {
                SurfaceProcessorWithExecutor.b((SurfaceProcessorWithExecutor)this.owner, (SurfaceRequest)this.target);
                break;
            }
            case 2: {
                DefaultSurfaceProcessor.l((DefaultSurfaceProcessor)this.owner, (SurfaceRequest)this.target);
                break;
            }
            case 1: {
                SurfaceOutputImpl.b((SurfaceOutputImpl)this.owner, (AtomicReference)this.target);
                break;
            }
            case 0: {
                DefaultSurfaceProcessor.a((DefaultSurfaceProcessor)this.owner, (DefaultSurfaceProcessor.PendingSnapshot)this.target);
                break;
            }
        }
    }
}
