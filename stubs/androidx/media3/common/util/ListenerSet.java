// Stand-in for Media3's ListenerSet: a listener list, of which only the Event type is used.
package androidx.media3.common.util;

public class ListenerSet {
    public interface Event {
        void invoke(Object listener);
    }
}
