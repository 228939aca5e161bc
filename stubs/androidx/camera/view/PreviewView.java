// Stand-in for CameraX's PreviewView: a plain view where the camera's picture would show.
package androidx.camera.view;

import android.content.Context;
import android.view.View;

import androidx.camera.core.Preview;

public class PreviewView extends View {
    public enum ScaleType { FILL_CENTER }

    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {};

    public PreviewView(Context context) {
        super(context);
    }

    /**
     * This does nothing here; CameraX's PreviewView scales the camera picture by this type.
     */
    public void setScaleType(ScaleType scaleType) {}

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }
}
