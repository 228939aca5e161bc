// Stand-in for Media3's AnalyticsListener: a player analytics listener, of which only the EventTime type is used.
package androidx.media3.exoplayer.analytics;

public interface AnalyticsListener {
    class EventTime {}
}
