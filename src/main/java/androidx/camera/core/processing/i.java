/*
 * Runnable that calls DefaultSurfaceProcessor.j when the type is 0 and DualSurfaceProcessor.b for
 * any other type; neither call receives an argument.
 */
package androidx.camera.core.processing;

import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;

public final class i implements Runnable
{
    public final int type;

    public i(final int type) {
        this.type = type;
    }

    @Override
    public final void run() {
        switch (this.type) {
            default: {
                DualSurfaceProcessor.b();
                break;
            }
            case 0: {
                DefaultSurfaceProcessor.j();
                break;
            }
        }
    }
}
