/*
 * A Capacitor plugin that lets the web layer pick media with the system picker, capture media
 * through StoryCameraActivity, and trim a video into an MP4 in the app cache with the Media3
 * Transformer. Each pick or capture method starts an activity and names its result handler by
 * string, so that handler, marked @ActivityCallback, is what resolves or rejects the call.
 * trimVideo checks the range, prunes the cache, builds a clipped MediaItem with optional rotation,
 * and resolves from the Transformer listener. activeTransformer holds the export while it runs and
 * is cleared on completion, on error, or when start throws.
 */
package me.obdevel.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.activity.result.ActivityResult;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.effect.ScaleAndRotateTransformation;
import androidx.media3.transformer.AudioEncoderSettings;
import androidx.media3.transformer.Composition;
import androidx.media3.transformer.DefaultEncoderFactory;
import androidx.media3.transformer.EditedMediaItem;
import androidx.media3.transformer.Effects;
import androidx.media3.transformer.ExportException;
import androidx.media3.transformer.ExportResult;
import androidx.media3.transformer.Transformer;
import androidx.media3.transformer.VideoEncoderSettings;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.File;
import java.util.Collections;

@UnstableApi
@CapacitorPlugin(name = "NativeVideoTrim")
public class NativeVideoTrimPlugin extends Plugin {
    /**
     * Requested encoder bitrates in bits per second, 16 Mbps for video and 192 kbps for audio,
     * handed to DefaultEncoderFactory for the parts of a trim that get re-encoded.
     */
    private static final int STORY_TRIM_VIDEO_BITRATE = 16_000_000;
    private static final int STORY_TRIM_AUDIO_BITRATE = 192_000;

    /**
     * Only one reference is held, so a second trimVideo started during an export replaces it.
     */
    private Transformer activeTransformer;

    /**
     * Resolves available=true whenever it is called; it does no device or codec check.
     */
    @PluginMethod
    public void isAvailable(PluginCall call) {
        JSObject data = new JSObject();
        data.put("available", true);
        call.resolve(data);
    }

    @PluginMethod
    public void pickMedia(PluginCall call) {
        Intent pickIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pickIntent = new Intent(MediaStore.ACTION_PICK_IMAGES);
        } else {
            pickIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
            pickIntent.setType("*/*");
            pickIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] { "image/*", "video/*" });
        }
        pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The persistable flag is what lets pickMediaResult call takePersistableUriPermission on
        // the returned URI.
        pickIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        startActivityForResult(call, pickIntent, "pickMediaResult");
    }

    @ActivityCallback
    private void pickMediaResult(PluginCall call, ActivityResult result) {
        if (call == null) return;

        int resultCode = result.getResultCode();
        Intent data = result.getData();
        // A non-OK result and a missing URI both come back as USER_CANCELLED, so the caller cannot
        // tell the two apart.
        if (resultCode != android.app.Activity.RESULT_OK || data == null || data.getData() == null) {
            call.reject("USER_CANCELLED");
            return;
        }

        Uri uri = data.getData();
        try {
            getContext().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception ignored) {
            // Best-effort persistable access; keep selected content usable.
        }
        String mime = getContext().getContentResolver().getType(uri);
        // Only a MIME type that starts with "video/" counts as video; a null or unknown type is
        // treated as an image.
        String mediaType = isVideoMime(mime) ? "video" : "image";
        // The path sent back is the content URI string, not a file path; the mime already read is
        // passed on so buildMediaResponse does not ask the resolver a second time.
        call.resolve(buildMediaResponse(uri, uri.toString(), mediaType, "video".equals(mediaType), mime));
    }

    @PluginMethod
    public void pickVideo(PluginCall call) {
        Intent pickIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pickIntent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            pickIntent.setType("video/*");
        } else {
            pickIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
            pickIntent.setType("video/*");
        }
        pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pickIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        startActivityForResult(call, pickIntent, "pickVideoResult");
    }

    @ActivityCallback
    private void pickVideoResult(PluginCall call, ActivityResult result) {
        if (call == null) return;

        int resultCode = result.getResultCode();
        Intent data = result.getData();
        if (resultCode != android.app.Activity.RESULT_OK || data == null || data.getData() == null) {
            call.reject("USER_CANCELLED");
            return;
        }

        Uri uri = data.getData();
        try {
            getContext().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception ignored) {
            // Best-effort persistable access; keep selected content usable.
        }
        // The mime is passed as null, so buildMediaResponse reads it from the resolver and falls
        // back to video/mp4.
        call.resolve(buildMediaResponse(uri, uri.toString(), "video", true, null));
    }

    @PluginMethod
    public void captureMedia(PluginCall call) {
        // The limit defaults to 60 seconds and is raised to a minimum of 5, so a request for 3
        // sends 5 to the camera activity.
        int maxVideoSeconds = call.getInt("maxVideoSeconds", 60);
        Intent intent = new Intent(getActivity(), StoryCameraActivity.class);
        intent.putExtra("maxVideoSeconds", Math.max(5, maxVideoSeconds));
        startActivityForResult(call, intent, "captureMediaResult");
    }

    @ActivityCallback
    private void captureMediaResult(PluginCall call, ActivityResult result) {
        if (call == null) return;

        int resultCode = result.getResultCode();
        Intent data = result.getData();
        if (resultCode != android.app.Activity.RESULT_OK || data == null) {
            call.reject("USER_CANCELLED");
            return;
        }

        String mediaType = data.getStringExtra("mediaType");
        String uriString = data.getStringExtra("uri");
        String path = data.getStringExtra("path");
        String mime = data.getStringExtra("mime");
        String filename = data.getStringExtra("filename");
        // The camera activity must return mediaType, uri and path; mime and filename are optional
        // and get filled in below.
        if (mediaType == null || uriString == null || path == null) {
            call.reject("Media kamera tidak tersedia");
            return;
        }
        if (mime == null) {
            mime = "video".equals(mediaType) ? "video/mp4" : "image/jpeg";
        }

        JSObject item = new JSObject();
        item.put("mediaType", mediaType);
        item.put("uri", uriString);
        item.put("path", path);
        item.put("mime", mime);
        item.put("filename", filename != null ? filename : buildFilename(mediaType, mime));
        // When the activity omits nativeVideo, the value is true for video and false for images.
        item.put("nativeVideo", data.getBooleanExtra("nativeVideo", "video".equals(mediaType)));
        call.resolve(item);
    }

    @PluginMethod
    public void trimVideo(PluginCall call) {
        String sourcePath = call.getString("sourcePath");
        Long startMsOption = getLongValue(call, "startMs");
        Long endMsOption = getLongValue(call, "endMs");
        // Rotation is snapped to 0, 90, 180 or 270 before it is checked or used.
        int rotationDegrees = normalizeRotation(getIntValue(call, "rotationDegrees", 0));

        if (sourcePath == null || sourcePath.trim().isEmpty()) {
            call.reject("Video source tidak tersedia");
            return;
        }
        // Both ends must be present and numeric, start must not be negative, and end must be after
        // start; a missing value appears as "null" in the message.
        if (startMsOption == null || endMsOption == null || startMsOption < 0 || endMsOption <= startMsOption) {
            call.reject("Range trim tidak valid (start=" + startMsOption + ", end=" + endMsOption + ")");
            return;
        }
        final long startMs = startMsOption;
        final long endMs = endMsOption;
        // Trims shorter than 500 ms are refused; for example start=1000 with end=1400 gives 400
        // and is rejected.
        if (endMs - startMs < 500) {
            call.reject("Range trim terlalu pendek (start=" + startMs + ", end=" + endMs + ")");
            return;
        }

        File cacheDir = new File(getContext().getCacheDir(), "story-trims");
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            call.reject("Gagal menyiapkan cache video");
            return;
        }
        // Pruning happens before the new output file exists, so it can never delete the file this
        // call is about to write.
        cleanupOldTrimFiles(cacheDir);

        String filename = "story-video-" + System.currentTimeMillis() + ".mp4";
        File outputFile = new File(cacheDir, filename);
        Uri sourceUri = parseSourceUri(sourcePath);

        // Clip positions are in milliseconds from the start of the source.
        MediaItem.ClippingConfiguration clippingConfiguration = new MediaItem.ClippingConfiguration.Builder()
            .setStartPositionMs(startMs)
            .setEndPositionMs(endMs)
            .build();
        MediaItem sourceMediaItem = new MediaItem.Builder()
            .setUri(sourceUri)
            .setClippingConfiguration(clippingConfiguration)
            .build();

        // Trim optimization is enabled, so Transformer may avoid re-encoding parts of the clip,
        // and the bitrates apply only where it does re-encode. The listener is the only place the
        // call is settled after start returns.
        Transformer transformer =
            new Transformer.Builder(getContext())
                .experimentalSetTrimOptimizationEnabled(true)
                .setEncoderFactory(
                    new DefaultEncoderFactory.Builder(getContext())
                        .setRequestedVideoEncoderSettings(
                            new VideoEncoderSettings.Builder()
                                .setBitrate(STORY_TRIM_VIDEO_BITRATE)
                                .build())
                        .setRequestedAudioEncoderSettings(
                            new AudioEncoderSettings.Builder()
                                .setBitrate(STORY_TRIM_AUDIO_BITRATE)
                                .build())
                        .build())
                .addListener(
                    new Transformer.Listener() {
                      @Override
                      public void onCompleted(
                          Composition composition, ExportResult exportResult) {
                        JSObject response = new JSObject();
                        response.put("path", outputFile.getAbsolutePath());
                        response.put("uri", Uri.fromFile(outputFile).toString());
                        response.put("mime", "video/mp4");
                        response.put("filename", filename);
                        // Seconds rounded to one decimal, taken from the requested range and not
                        // from the export result: 1234 ms gives 12.34, which rounds to 12 and
                        // becomes 1.2.
                        response.put("duration", Math.round((endMs - startMs) / 100.0) / 10.0);
                        response.put("rotationDegrees", rotationDegrees);
                        // The reference is cleared before resolving so the field does not point at
                        // a finished export.
                        activeTransformer = null;
                        call.resolve(response);
                      }

                      @Override
                      public void onError(
                          Composition composition,
                          ExportResult exportResult,
                          ExportException exportException) {
                        // A partial output file is deleted so a failed trim leaves nothing behind
                        // in the cache.
                        if (outputFile.exists()) outputFile.delete();
                        activeTransformer = null;
                        call.reject(
                            exportException.getMessage() != null
                                ? exportException.getMessage()
                                : "Gagal memotong video");
                      }
                    })
                .build();

        // The field is set before start so it refers to the export for as long as it runs.
        activeTransformer = transformer;
        try {
          // With no rotation the clipped MediaItem is exported as it is; otherwise it is wrapped
          // in an EditedMediaItem with no audio processors and a single rotation video effect.
          if (rotationDegrees == 0) {
            transformer.start(sourceMediaItem, outputFile.getAbsolutePath());
          } else {
            Effects effects =
                new Effects(
                    Collections.emptyList(),
                    Collections.singletonList(
                        new ScaleAndRotateTransformation.Builder()
                            .setRotationDegrees(rotationDegrees)
                            .build()));
            EditedMediaItem editedMediaItem =
                new EditedMediaItem.Builder(sourceMediaItem).setEffects(effects).build();
            transformer.start(editedMediaItem, outputFile.getAbsolutePath());
          }
        } catch (Exception error) {
          activeTransformer = null;
          call.reject(error.getMessage() != null ? error.getMessage() : "Gagal memulai trim video");
        }
    }

    private Uri parseSourceUri(String sourcePath) {
        if (sourcePath.startsWith("content://") || sourcePath.startsWith("file://")) {
            return Uri.parse(sourcePath);
        }
        return Uri.fromFile(new File(sourcePath));
    }

    /**
     * Takes a number or a numeric string and rounds it to the nearest long, so "1500.6" gives
     * 1501; a missing key, JSON null, or text that is not a number gives null, which trimVideo
     * rejects.
     */
    private Long getLongValue(PluginCall call, String key) {
        Object value = call.getData().opt(key);
        if (value == null) return null;
        if (value instanceof Number) {
            return Math.round(((Number) value).doubleValue());
        }
        if (value instanceof String) {
            try {
                return Math.round(Double.parseDouble((String) value));
            } catch (NumberFormatException ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * Works like getLongValue but rounds through a float and returns the fallback instead of null.
     */
    private int getIntValue(PluginCall call, String key, int fallback) {
        Object value = call.getData().opt(key);
        if (value == null) return fallback;
        if (value instanceof Number) {
            return Math.round(((Number) value).floatValue());
        }
        if (value instanceof String) {
            try {
                return Math.round(Float.parseFloat((String) value));
            } catch (NumberFormatException ignored) {
                return fallback;
            }
        }
        return fallback;
    }

    private int normalizeRotation(int rotationDegrees) {
        // Rounds to the nearest quarter turn and then reduces it modulo 360, so 100 gives 90 and
        // 405 gives 450 % 360 = 90. A negative angle stays negative here, for example -90.
        int normalized = Math.round(rotationDegrees / 90f) * 90 % 360;
        // Negative results are shifted into range, so -90 becomes 270.
        return normalized < 0 ? normalized + 360 : normalized;
    }

    private void cleanupOldTrimFiles(File cacheDir) {
        File[] files = cacheDir.listFiles();
        // Nothing is pruned until the folder holds more than 8 entries.
        if (files == null || files.length <= 8) return;

        long now = System.currentTimeMillis();
        for (File file : files) {
            // Every entry older than one hour is deleted, so more than 8 recent files can remain;
            // failed deletes are ignored.
            if (now - file.lastModified() > 60 * 60 * 1000L) {
                file.delete();
            }
        }
    }

    private boolean isVideoMime(String mime) {
        return mime != null && mime.startsWith("video/");
    }

    private String buildFilename(String mediaType, String mime) {
        // The extension comes from Android's MIME table; when there is none it falls back to mp4
        // for video and jpg for anything else. The result looks like "story-video-<millis>.mp4".
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        if (extension == null || extension.trim().isEmpty()) {
            extension = "video".equals(mediaType) ? "mp4" : "jpg";
        }
        return "story-" + mediaType + "-" + System.currentTimeMillis() + "." + extension;
    }

    private JSObject buildMediaResponse(Uri uri, String path, String mediaType, boolean nativeVideo, String initialMime) {
        // The mime is chosen in order: the given value, then the content resolver, then a default
        // by media type.
        String mime = initialMime != null ? initialMime : getContext().getContentResolver().getType(uri);
        if (mime == null) mime = "video".equals(mediaType) ? "video/mp4" : "image/jpeg";

        JSObject response = new JSObject();
        response.put("mediaType", mediaType);
        response.put("uri", uri.toString());
        response.put("path", path != null ? path : uri.toString());
        response.put("mime", mime);
        // The filename is always generated and is never the source's own display name.
        response.put("filename", buildFilename(mediaType, mime));
        response.put("nativeVideo", nativeVideo);
        return response;
    }
}
