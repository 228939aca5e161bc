// Stand-in for Media3's Transformer: exports a source to a file by copying its bytes, then reports on the main thread.
package androidx.media3.transformer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.MediaItem;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Transformer {
    public interface Listener {
        default void onCompleted(Composition composition, ExportResult exportResult) {}

        default void onError(Composition composition, ExportResult exportResult, ExportException exportException) {}
    }

    private final Context context;
    private final List<Listener> listeners;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Transformer(Context context, List<Listener> listeners) {
        this.context = context;
        this.listeners = listeners;
    }

    public void start(EditedMediaItem editedMediaItem, String outputPath) {
        start(editedMediaItem.mediaItem, outputPath);
    }

    public void start(MediaItem mediaItem, String outputPath) {
        ExportException failure = null;
        // The source bytes are copied unchanged on the calling thread before start returns, and
        // any effects are ignored. Media3's Transformer returns at once and decodes, applies
        // effects and re-encodes in the background.
        try (InputStream in = context.getContentResolver().openInputStream(mediaItem.uri);
             OutputStream out = new FileOutputStream(outputPath)) {
            byte[] buffer = new byte[65536];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            failure = new ExportException("Export failed: " + e.getMessage(), e);
        }
        ExportException error = failure;
        handler.post(() -> {
            for (Listener listener : listeners) {
                if (error == null) {
                    listener.onCompleted(new Composition(), new ExportResult());
                } else {
                    listener.onError(new Composition(), new ExportResult(), error);
                }
            }
        });
    }

    public static final class Builder {
        private final Context context;
        private final List<Listener> listeners = new ArrayList<>();
        private boolean trimOptimizationEnabled;
        private DefaultEncoderFactory encoderFactory;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder experimentalSetTrimOptimizationEnabled(boolean enabled) {
            this.trimOptimizationEnabled = enabled;
            return this;
        }

        public Builder setEncoderFactory(DefaultEncoderFactory encoderFactory) {
            this.encoderFactory = encoderFactory;
            return this;
        }

        public Builder addListener(Listener listener) {
            listeners.add(listener);
            return this;
        }

        public Transformer build() {
            // The trim setting and encoder factory are dropped here. Only the context and
            // listeners reach the Transformer.
            return new Transformer(context, listeners);
        }
    }
}
