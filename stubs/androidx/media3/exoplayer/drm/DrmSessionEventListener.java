// Stand-in for Media3's DrmSessionEventListener and its EventDispatcher: DRM session events, not rebuilt.
package androidx.media3.exoplayer.drm;

public interface DrmSessionEventListener {
    class EventDispatcher {
        public static void d(EventDispatcher dispatcher, DrmSessionEventListener listener, Exception error) {}

        public static void f(EventDispatcher dispatcher, DrmSessionEventListener listener, KeyRequestInfo info) {}
    }
}
