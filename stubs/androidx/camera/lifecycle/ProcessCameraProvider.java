// Stand-in for CameraX's ProcessCameraProvider: a device with a back and a front lens.
package androidx.camera.lifecycle;

import android.app.Activity;
import android.content.Context;

import androidx.camera.core.CameraSelector;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public class ProcessCameraProvider {
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(new ProcessCameraProvider());
    }

    /**
     * Always reports both lenses; CameraX asks the device.
     */
    public boolean hasCamera(CameraSelector selector) {
        int lens = selector.getLensFacing();
        return lens == CameraSelector.LENS_FACING_BACK || lens == CameraSelector.LENS_FACING_FRONT;
    }

    /**
     * Binds nothing here; CameraX binds the use cases.
     */
    public void bindToLifecycle(Activity lifecycleOwner, CameraSelector selector, Object... useCases) {
        if (!hasCamera(selector)) {
            throw new IllegalArgumentException("No camera for the selected lens");
        }
    }

    public void unbindAll() {}
}
