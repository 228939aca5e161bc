// Stand-in for CameraX's ProcessingRequest: a capture request on its way through the pipeline, not rebuilt.
package androidx.camera.core.imagecapture;

public class ProcessingRequest {}
