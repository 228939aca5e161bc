/*
 * Runnable that runs one of three static calls on the stored target, chosen by the type code.
 */
package androidx.camera.core.imagecapture;

import androidx.camera.core.SafeCloseImageReaderProxy;

public final class c_2 implements Runnable {
    public final int type;
    public final Object target;

    public c_2(final int type, final Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // Types 0 and 1 cast the target to SafeCloseImageReaderProxy for CaptureNode.c and
        // CaptureNode.e. Any other type expects a CaptureNode$1 instance.
        switch (this.type) {
            default: {
                CaptureNode$1.a((CaptureNode$1)this.target);
                break;
            }
            case 0: {
                CaptureNode.c((SafeCloseImageReaderProxy)this.target);
                break;
            }
            case 1: {
                CaptureNode.e((SafeCloseImageReaderProxy)this.target);
                break;
            }
        }
    }
}
