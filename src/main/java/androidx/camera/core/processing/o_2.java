/*
 * Resolver that attaches the completer to a surface object, routing type 0 to
 * SurfaceEdge.SettableSurface.e and any other type to SurfaceOutputImpl.a.
 */
package androidx.camera.core.processing;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver;

public final class o_2 implements Resolver
{
    public final int type;
    /**
     * Cast to SettableSurface or to SurfaceOutputImpl according to the type, so it must match the
     * type given to the constructor.
     */
    public final Object surface;

    public o_2(final int type, final Object surface) {
        this.type = type;
        this.surface = surface;
    }

    @Override
    public final Object attachCompleter(final Completer completer) {
        switch (this.type) {
            default: {
                return SurfaceOutputImpl.a((SurfaceOutputImpl)this.surface, completer);
            }
            case 0: {
                return SurfaceEdge.SettableSurface.e((SurfaceEdge.SettableSurface)this.surface, completer);
            }
        }
    }
}
