// Stand-in for Media3's DefaultAnalyticsCollector: sends player events to analytics listeners, not rebuilt.
package androidx.media3.exoplayer.analytics;

public class DefaultAnalyticsCollector {
    public static void r(AnalyticsListener.EventTime eventTime, Object output, long renderTimeMs, AnalyticsListener listener) {}

    public static void P(AnalyticsListener.EventTime eventTime, int first, int second, AnalyticsListener listener) {}
}
