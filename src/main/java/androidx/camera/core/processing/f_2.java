/*
 * Serves two roles on one pair of fields. As a Resolver it passes an InternalImageProcessor, an
 * ImageProcessor.Request and the completer to InternalImageProcessor.a. As a SurfaceRequest
 * transformation listener it passes a DefaultSurfaceProcessor, a SurfaceRequest and each new
 * TransformationInfo to DefaultSurfaceProcessor.f.
 */
package androidx.camera.core.processing;

import androidx.camera.core.ImageProcessor;
import androidx.camera.core.SurfaceRequest;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver;

public final class f_2 implements SurfaceRequest.TransformationInfoListener, Resolver
{
    public final Object processor;

    public final Object request;

    public f_2(final Object processor, final Object request) {
        this.processor = processor;
        this.request = request;
    }

    @Override
    public Object attachCompleter(final Completer completer) {
        return InternalImageProcessor.a((InternalImageProcessor)this.processor, (ImageProcessor.Request)this.request, completer);
    }

    @Override
    public void onTransformationInfoUpdate(final SurfaceRequest.TransformationInfo transformationInfo) {
        DefaultSurfaceProcessor.f((DefaultSurfaceProcessor)this.processor, (SurfaceRequest)this.request, transformationInfo);
    }
}
