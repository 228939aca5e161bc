/*
 * Adapts three CaptureNode entry points to one Consumer and picks one by the type code fixed at
 * construction.
 */
package androidx.camera.core.imagecapture;

import androidx.core.util.Consumer;

public final class a_2 implements Consumer {
    public final int type;
    public final CaptureNode captureNode;

    public a_2(final CaptureNode captureNode, final int type) {
        this.type = type;
        this.captureNode = captureNode;
    }

    @Override
    public final void accept(final Object t) {
        // Type 0 passes a ProcessingRequest to onRequestAvailable and type 1 passes one to
        // CaptureNode.a. Any other value treats the input as a CaptureError, so an input of the
        // wrong class fails with ClassCastException.
        switch (this.type) {
            default: {
                this.captureNode.sendCaptureError((TakePictureManager.CaptureError) t);
                break;
            }
            case 1: {
                CaptureNode.a(this.captureNode, (ProcessingRequest) t);
                break;
            }
            case 0: {
                this.captureNode.onRequestAvailable((ProcessingRequest) t);
                break;
            }
        }
    }
}
