/*
 * Shows a full-screen camera that captures one photo or one video, saves it under the app's cache
 * directory and returns where it is through the activity result. onCreate reads the video length
 * cap, builds the views in code and, once camera permission is granted, calls startCamera, which
 * gets the provider and has bindCamera attach preview, still-capture and video-capture use cases
 * to this activity's lifecycle. The shutter goes to takePhoto or toggleRecording depending on
 * videoMode, and a successful capture ends in finishWithMedia. The recording flag and
 * activeRecording decide which controls work, and a main-thread handler drives the on-screen timer
 * and the automatic stop. A denied camera permission or a failure to get or bind the camera
 * finishes with RESULT_CANCELED.
 */
package me.obdevel.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.FallbackStrategy;
import androidx.camera.video.FileOutputOptions;
import androidx.camera.video.PendingRecording;
import androidx.camera.video.Quality;
import androidx.camera.video.QualitySelector;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoRecordEvent;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Executor;

public class StoryCameraActivity extends AppCompatActivity {
  /**
   * Extra keys: EXTRA_MAX_VIDEO_SECONDS is read from the launching intent, and the rest are
   * written into the result intent by finishWithMedia.
   */
  public static final String EXTRA_MEDIA_TYPE = "mediaType";
  public static final String EXTRA_URI = "uri";
  public static final String EXTRA_PATH = "path";
  public static final String EXTRA_MIME = "mime";
  public static final String EXTRA_FILENAME = "filename";
  public static final String EXTRA_NATIVE_VIDEO = "nativeVideo";
  public static final String EXTRA_MAX_VIDEO_SECONDS = "maxVideoSeconds";
  /**
   * Matched in onRequestPermissionsResult so that results for other request codes are ignored.
   */
  private static final int PERMISSION_REQUEST = 6124;

  private PreviewView previewView;
  private ImageCapture imageCapture;
  private VideoCapture<Recorder> videoCapture;
  private ProcessCameraProvider cameraProvider;
  /**
   * Set when a recording starts and cleared in its Finalize callback, so it is non-null only while
   * a recording is in progress.
   */
  private Recording activeRecording;
  /**
   * Read by bindCamera. switchCamera flips it, and bindCamera resets it to the back lens if
   * binding the front lens fails.
   */
  private int lensFacing = CameraSelector.LENS_FACING_BACK;
  private boolean videoMode = false;
  /**
   * True from the start of a recording until its Finalize event. While it is set, mode changes and
   * lens switches are ignored, and close only stops the recording.
   */
  private boolean recording = false;
  /**
   * Set just before finishing with a captured file, so onDestroy does not stop a recording whose
   * result is already being returned.
   */
  private boolean finishingWithResult = false;
  /**
   * Default only; onCreate replaces it with the intent value, clamped to at least 5.
   */
  private int maxVideoSeconds = 60;
  /**
   * Wall-clock start in milliseconds, reset in setRecordingState(true) and used only for the timer
   * text.
   */
  private long recordingStartedAt = 0;
  /**
   * Bound to the main looper so posted runnables can change views directly.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());

  private TextView closeButton;
  private TextView switchButton;
  private TextView photoModeButton;
  private TextView videoModeButton;
  private TextView shutterButton;
  private TextView timerView;

  /**
   * Posted with a delay of maxVideoSeconds when a recording starts. Stopping makes the recorder
   * emit Finalize, so a timed-out clip is returned the same way as one stopped by a tap.
   */
  private final Runnable stopRecordingRunnable = new Runnable() {
    @Override
    public void run() {
      if (recording && activeRecording != null) {
        activeRecording.stop();
      }
    }
  };

  /**
   * Reschedules itself every 250 ms while recording and shows elapsed time as minutes:seconds;
   * 75000 ms elapsed gives 75 s, shown as 1:15. Polling faster than once a second keeps the
   * display from lagging nearly a full second behind.
   */
  private final Runnable timerRunnable = new Runnable() {
    @Override
    public void run() {
      // Ends the self-rescheduling loop once recording is false; setRecordingState also removes
      // any pending post.
      if (!recording) return;
      // Math.max keeps the value at zero if the clock moves backwards.
      long elapsedSec = Math.max(0, (System.currentTimeMillis() - recordingStartedAt) / 1000);
      timerView.setText(String.format(Locale.US, "%d:%02d", elapsedSec / 60, elapsedSec % 60));
      handler.postDelayed(this, 250);
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    window.setStatusBarColor(Color.BLACK);
    window.setNavigationBarColor(Color.BLACK);
    // A missing extra gives 60, and any smaller value, including 0 or a negative, becomes 5.
    maxVideoSeconds = Math.max(5, getIntent().getIntExtra(EXTRA_MAX_VIDEO_SECONDS, 60));

    // Views are built before the permission check so previewView already exists when bindCamera
    // attaches its surface provider.
    buildLayout();

    // Only CAMERA decides whether to ask. RECORD_AUDIO is requested alongside it but is optional,
    // because toggleRecording turns audio on only when it was granted.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(
        this,
        new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO },
        PERMISSION_REQUEST
      );
      // The camera starts later, from onRequestPermissionsResult.
      return;
    }

    startCamera();
  }

  /**
   * Builds a vertical column: a top bar, a rounded preview that takes the remaining height and a
   * fixed-height bottom panel with the mode toggle and shutter.
   */
  private void buildLayout() {
    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setBackgroundColor(Color.BLACK);
    // Padding keeps content clear of the status and navigation bars, whose heights come from
    // platform dimensions.
    root.setPadding(0, getStatusBarHeight() + dp(8), 0, getNavigationBarHeight() + dp(22));

    LinearLayout top = new LinearLayout(this);
    top.setGravity(Gravity.CENTER_VERTICAL);
    top.setPadding(dp(14), 0, dp(14), 0);
    closeButton = makeTopButton("X");
    closeButton.setOnClickListener(new ActivityClickListener(this, 0));
    top.addView(closeButton, new LinearLayout.LayoutParams(dp(46), dp(46)));

    TextView topSpacer = new TextView(this);
    // A zero-width spacer with weight 1 pushes the timer and switch button to the right edge.
    top.addView(topSpacer, new LinearLayout.LayoutParams(0, 1, 1));

    timerView = new TextView(this);
    timerView.setText("0:00");
    timerView.setTextColor(Color.WHITE);
    timerView.setTextSize(14);
    timerView.setTypeface(Typeface.DEFAULT_BOLD);
    timerView.setGravity(Gravity.CENTER);
    timerView.setBackground(makeRoundRect(Color.argb(150, 8, 13, 25), dp(18), Color.argb(90, 255, 255, 255), dp(1)));
    // Hidden until recording starts; setRecordingState shows and hides it.
    timerView.setVisibility(View.GONE);
    LinearLayout.LayoutParams timerParams = new LinearLayout.LayoutParams(dp(78), dp(38));
    timerParams.setMargins(0, 0, dp(10), 0);
    top.addView(timerView, timerParams);

    switchButton = makeTopButton("\u27F3");
    switchButton.setOnClickListener(new ActivityClickListener(this, 1));
    top.addView(switchButton, new LinearLayout.LayoutParams(dp(46), dp(46)));
    root.addView(top, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(58)));

    FrameLayout previewFrame = new FrameLayout(this);
    // Used by both the background drawable and the outline provider, so the clip matches the drawn
    // corners.
    final int previewRadius = dp(18);
    previewFrame.setPadding(dp(2), dp(2), dp(2), dp(2));
    previewFrame.setBackground(makeRoundRect(Color.rgb(13, 17, 26), previewRadius, Color.argb(70, 255, 255, 255), dp(1)));
    // Clipping to the outline rounds the corners of the camera preview itself, which the
    // background drawable alone would not do.
    previewFrame.setClipToOutline(true);
    previewFrame.setOutlineProvider(new ViewOutlineProvider() {
      @Override
      public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), previewRadius);
      }
    });
    previewView = new PreviewView(this);
    // FILL_CENTER scales the feed to cover the frame, cropping the edges instead of letterboxing.
    previewView.setScaleType(PreviewView.ScaleType.FILL_CENTER);
    previewFrame.addView(previewView, new FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT,
      FrameLayout.LayoutParams.MATCH_PARENT
    ));
    // Height 0 with weight 1 gives the preview all vertical space left after the top bar and the
    // 176 dp bottom panel.
    LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT,
      0,
      1
    );
    previewParams.setMargins(dp(12), dp(8), dp(12), dp(10));
    root.addView(previewFrame, previewParams);

    LinearLayout bottom = new LinearLayout(this);
    bottom.setOrientation(LinearLayout.VERTICAL);
    bottom.setGravity(Gravity.CENTER);
    bottom.setPadding(dp(18), dp(10), dp(18), dp(18));
    bottom.setBackgroundColor(Color.BLACK);

    LinearLayout modeControl = new LinearLayout(this);
    modeControl.setGravity(Gravity.CENTER);
    modeControl.setPadding(dp(4), dp(4), dp(4), dp(4));
    modeControl.setBackground(makeRoundRect(Color.argb(145, 0, 0, 0), dp(22), Color.argb(54, 255, 255, 255), dp(1)));
    photoModeButton = makeModeButton("Photo");
    videoModeButton = makeModeButton("Video");
    photoModeButton.setOnClickListener(new ActivityClickListener(this, 2));
    videoModeButton.setOnClickListener(new ActivityClickListener(this, 3));
    modeControl.addView(photoModeButton, new LinearLayout.LayoutParams(dp(88), dp(36)));
    modeControl.addView(videoModeButton, new LinearLayout.LayoutParams(dp(88), dp(36)));
    LinearLayout.LayoutParams modeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(44));
    modeParams.setMargins(0, 0, 0, dp(16));
    bottom.addView(modeControl, modeParams);

    shutterButton = new TextView(this);
    shutterButton.setText("");
    shutterButton.setGravity(Gravity.CENTER);
    shutterButton.setTextSize(12);
    shutterButton.setTypeface(Typeface.DEFAULT_BOLD);
    shutterButton.setOnClickListener(new ActivityClickListener(this, 4));
    bottom.addView(shutterButton, new LinearLayout.LayoutParams(dp(78), dp(78)));

    root.addView(bottom, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(176)));
    setContentView(root);

    // Applies the initial mode-button and shutter styles; recording is still false, so
    // setVideoMode does not return early.
    setVideoMode(false);
  }

  /**
   * While recording, close only stops the recording, and the Finalize callback then returns the
   * video instead of cancelling. Otherwise it finishes with RESULT_CANCELED.
   */
  public static void onCloseClick(StoryCameraActivity activity, View view) {
    if (activity.recording && activity.activeRecording != null) {
      activity.activeRecording.stop();
    } else {
      activity.setResult(RESULT_CANCELED);
      activity.finish();
    }
  }

  public static void onSwitchClick(StoryCameraActivity activity, View view) {
    activity.switchCamera();
  }

  public static void onPhotoModeClick(StoryCameraActivity activity, View view) {
    activity.setVideoMode(false);
  }

  public static void onVideoModeClick(StoryCameraActivity activity, View view) {
    activity.setVideoMode(true);
  }

  /**
   * In video mode each tap starts or stops a recording; in photo mode a tap takes one picture.
   */
  public static void onShutterClick(StoryCameraActivity activity, View view) {
    if (activity.videoMode) {
      activity.toggleRecording();
    } else {
      activity.takePhoto();
    }
  }

  /**
   * The provider arrives asynchronously. The listener runs on the main executor so bindCamera can
   * touch views and the lifecycle, and any exception while getting the provider cancels the
   * activity.
   */
  private void startCamera() {
    ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
    cameraProviderFuture.addListener(() -> {
      try {
        cameraProvider = cameraProviderFuture.get();
        bindCamera();
      } catch (Exception e) {
        setResult(RESULT_CANCELED);
        finish();
      }
    }, ContextCompat.getMainExecutor(this));
  }

  /**
   * Creates new preview, image and video use cases on every call and binds them together to this
   * activity's lifecycle, so they start and stop with it. It runs on start and on each lens
   * switch, replacing imageCapture and videoCapture each time.
   */
  private void bindCamera() {
    if (cameraProvider == null) return;
    CameraSelector selector = new CameraSelector.Builder()
      .requireLensFacing(lensFacing)
      .build();
    Preview preview = new Preview.Builder().build();
    preview.setSurfaceProvider(previewView.getSurfaceProvider());
    imageCapture = new ImageCapture.Builder()
      .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
      .build();
    // Tries UHD, then FHD, HD and SD in that order. If none is supported, the fallback takes the
    // closest quality above SD, or failing that the closest below.
    Recorder recorder = new Recorder.Builder()
      .setQualitySelector(QualitySelector.fromOrderedList(
        Arrays.asList(Quality.UHD, Quality.FHD, Quality.HD, Quality.SD),
        FallbackStrategy.higherQualityOrLowerThan(Quality.SD)
      ))
      .build();
    videoCapture = VideoCapture.withOutput(recorder);
    try {
      // Unbinding first releases the previous lens's use cases before the new set is bound.
      cameraProvider.unbindAll();
      cameraProvider.bindToLifecycle(this, selector, preview, imageCapture, videoCapture);
    } catch (Exception e) {
      // A failed front binding is retried once with the back lens. The recursion stops there
      // because a failed back binding finishes the activity.
      if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
        lensFacing = CameraSelector.LENS_FACING_BACK;
        bindCamera();
      } else {
        setResult(RESULT_CANCELED);
        finish();
      }
    }
  }

  /**
   * Ignored while recording or before the provider is ready. The other lens is checked first, so a
   * device with a single camera keeps its current lens instead of going through a failed bind.
   */
  private void switchCamera() {
    if (recording || cameraProvider == null) return;
    int nextLens = lensFacing == CameraSelector.LENS_FACING_BACK
      ? CameraSelector.LENS_FACING_FRONT
      : CameraSelector.LENS_FACING_BACK;
    CameraSelector nextSelector = new CameraSelector.Builder()
      .requireLensFacing(nextLens)
      .build();
    try {
      if (!cameraProvider.hasCamera(nextSelector)) return;
    } catch (Exception ignored) {
      return;
    }
    lensFacing = nextLens;
    bindCamera();
  }

  /**
   * Controls are disabled during capture to block repeat taps and mode or lens changes. On success
   * the activity finishes; on error they are re-enabled so the user can try again.
   */
  private void takePhoto() {
    if (imageCapture == null) return;
    setControlsEnabled(false);
    File outputFile = createOutputFile("story-photo-", ".jpg");
    ImageCapture.OutputFileOptions options = new ImageCapture.OutputFileOptions.Builder(outputFile).build();
    imageCapture.takePicture(options, mainExecutor(), new ImageCapture.OnImageSavedCallback() {
      @Override
      public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
        finishWithMedia("image", outputFile, "image/jpeg", false);
      }

      @Override
      public void onError(ImageCaptureException exception) {
        setControlsEnabled(true);
      }
    });
  }

  /**
   * The lint permission warning is suppressed because audio is enabled only after the explicit
   * RECORD_AUDIO check below.
   */
  @SuppressLint("MissingPermission")
  private void toggleRecording() {
    // A tap during recording only asks for a stop; the file is delivered later through Finalize.
    if (recording) {
      if (activeRecording != null) {
        activeRecording.stop();
      }
      return;
    }
    if (videoCapture == null) return;
    File outputFile = createOutputFile("story-video-", ".mp4");
    FileOutputOptions options = new FileOutputOptions.Builder(outputFile).build();
    PendingRecording pendingRecording = videoCapture.getOutput().prepareRecording(this, options);
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
      pendingRecording = pendingRecording.withAudioEnabled();
    }
    // Set before start so the timer and automatic stop are scheduled and the shutter shows STOP;
    // the Finalize branch clears it.
    setRecordingState(true);
    activeRecording = pendingRecording.start(mainExecutor(), event -> {
      // Only Finalize is handled; start and status events are ignored. Finalize arrives whether
      // the recording was stopped by a tap, by close, by the timer or by an error.
      if (event instanceof VideoRecordEvent.Finalize) {
        VideoRecordEvent.Finalize finalizeEvent = (VideoRecordEvent.Finalize) event;
        setRecordingState(false);
        activeRecording = null;
        // On error the partial file is deleted and the activity stays open with its controls
        // restored, so another recording can be made.
        if (finalizeEvent.hasError()) {
          outputFile.delete();
          return;
        }
        finishWithMedia("video", outputFile, "video/mp4", true);
      }
    });
  }

  /**
   * Marks finishingWithResult before finish so onDestroy does not stop activeRecording.
   * nativeVideo is true for videos and false for photos.
   */
  private void finishWithMedia(String mediaType, File file, String mime, boolean nativeVideo) {
    finishingWithResult = true;
    Intent data = new Intent();
    data.putExtra(EXTRA_MEDIA_TYPE, mediaType);
    // Both a file URI and an absolute path are returned; the file name is the timestamped name
    // from createOutputFile.
    data.putExtra(EXTRA_URI, Uri.fromFile(file).toString());
    data.putExtra(EXTRA_PATH, file.getAbsolutePath());
    data.putExtra(EXTRA_MIME, mime);
    data.putExtra(EXTRA_FILENAME, file.getName());
    data.putExtra(EXTRA_NATIVE_VIDEO, nativeVideo);
    setResult(RESULT_OK, data);
    finish();
  }

  /**
   * Files go in the cache subdirectory story-captures and are named prefix, current milliseconds,
   * suffix, such as story-photo-<millis>.jpg. Old captures are pruned before each new file is
   * named.
   */
  private File createOutputFile(String prefix, String suffix) {
    File dir = new File(getCacheDir(), "story-captures");
    if (!dir.exists()) dir.mkdirs();
    cleanupOldFiles(dir);
    return new File(dir, prefix + System.currentTimeMillis() + suffix);
  }

  /**
   * Prunes only when the directory holds more than 10 files, and then deletes each file last
   * modified over an hour (3600000 ms) ago; with 10 or fewer, nothing is deleted whatever its age.
   * A null listing skips cleanup.
   */
  private void cleanupOldFiles(File dir) {
    File[] files = dir.listFiles();
    if (files == null || files.length <= 10) return;
    long cutoff = System.currentTimeMillis() - 3600000;
    for (File file : files) {
      if (file.lastModified() < cutoff) {
        file.delete();
      }
    }
  }

  /**
   * Used around photo capture. Mode styles are reapplied afterwards because applyModeStyle derives
   * alpha from the button's enabled state.
   */
  private void setControlsEnabled(boolean enabled) {
    closeButton.setEnabled(enabled);
    switchButton.setEnabled(enabled);
    photoModeButton.setEnabled(enabled);
    videoModeButton.setEnabled(enabled);
    shutterButton.setEnabled(enabled);
    closeButton.setAlpha(enabled ? 1f : 0.55f);
    switchButton.setAlpha(enabled ? 1f : 0.55f);
    shutterButton.setAlpha(enabled ? 1f : 0.65f);
    applyModeStyle(photoModeButton, !videoMode);
    applyModeStyle(videoModeButton, videoMode);
  }

  /**
   * Updates the flag, the controls, the timer's visibility and the shutter's look, then
   * reschedules the handler tasks. Pending callbacks are removed first, so an automatic stop left
   * over from an earlier recording cannot cut a new one short. The shutter stays enabled so it can
   * stop the recording.
   */
  private void setRecordingState(boolean isRecording) {
    recording = isRecording;
    closeButton.setEnabled(!isRecording);
    switchButton.setEnabled(!isRecording);
    photoModeButton.setEnabled(!isRecording);
    videoModeButton.setEnabled(!isRecording);
    timerView.setVisibility(isRecording ? View.VISIBLE : View.GONE);
    closeButton.setAlpha(isRecording ? 0.45f : 1f);
    switchButton.setAlpha(isRecording ? 0.45f : 1f);
    applyModeStyle(photoModeButton, !videoMode);
    applyModeStyle(videoModeButton, videoMode);
    updateShutterStyle();
    handler.removeCallbacks(stopRecordingRunnable);
    handler.removeCallbacks(timerRunnable);
    if (isRecording) {
      recordingStartedAt = System.currentTimeMillis();
      timerView.setText("0:00");
      // For example, 60 seconds posts the stop after 60000 ms; the long multiplier keeps large
      // caps from overflowing int.
      handler.postDelayed(stopRecordingRunnable, maxVideoSeconds * 1000L);
      handler.post(timerRunnable);
    }
  }

  /**
   * Ignored while recording, so the mode cannot change during a capture.
   */
  private void setVideoMode(boolean nextVideoMode) {
    if (recording) return;
    videoMode = nextVideoMode;
    applyModeStyle(photoModeButton, !videoMode);
    applyModeStyle(videoModeButton, videoMode);
    updateShutterStyle();
  }

  /**
   * Recording shows a red circle labelled STOP. When idle, video mode shows a red circle, photo
   * mode a white one, and the label is blank with transparent text.
   */
  private void updateShutterStyle() {
    if (recording) {
      shutterButton.setText("STOP");
      shutterButton.setTextColor(Color.WHITE);
      shutterButton.setBackground(makeCircle(Color.rgb(239, 68, 68), Color.WHITE, dp(4)));
      return;
    }
    shutterButton.setText("");
    shutterButton.setTextColor(Color.TRANSPARENT);
    if (videoMode) {
      shutterButton.setBackground(makeCircle(Color.rgb(239, 68, 68), Color.WHITE, dp(5)));
    } else {
      shutterButton.setBackground(makeCircle(Color.WHITE, Color.argb(210, 255, 255, 255), dp(5)));
    }
  }

  private TextView makeTopButton(String text) {
    TextView button = new TextView(this);
    button.setText(text);
    button.setTextColor(Color.WHITE);
    button.setTextSize(12);
    button.setTypeface(Typeface.DEFAULT_BOLD);
    button.setGravity(Gravity.CENTER);
    button.setBackground(makeCircle(Color.argb(135, 8, 13, 25), Color.argb(70, 255, 255, 255), dp(1)));
    button.setClickable(true);
    return button;
  }

  private TextView makeModeButton(String text) {
    TextView button = new TextView(this);
    button.setText(text);
    button.setTextSize(13);
    button.setTypeface(Typeface.DEFAULT_BOLD);
    button.setGravity(Gravity.CENTER);
    button.setClickable(true);
    return button;
  }

  /**
   * Alpha follows isEnabled, so this must run after enabled state changes for the dimming to show.
   */
  private void applyModeStyle(TextView button, boolean selected) {
    button.setTextColor(selected ? Color.rgb(8, 13, 25) : Color.rgb(220, 226, 235));
    button.setBackground(makeRoundRect(selected ? Color.WHITE : Color.TRANSPARENT, dp(18), Color.TRANSPARENT, 0));
    button.setAlpha(button.isEnabled() ? 1f : 0.55f);
  }

  /**
   * The stroke is applied only for a positive width, so 0 means no border.
   */
  private GradientDrawable makeCircle(int fillColor, int strokeColor, int strokeWidth) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setShape(GradientDrawable.OVAL);
    drawable.setColor(fillColor);
    if (strokeWidth > 0) {
      drawable.setStroke(strokeWidth, strokeColor);
    }
    return drawable;
  }

  private GradientDrawable makeRoundRect(int fillColor, int radius, int strokeColor, int strokeWidth) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setShape(GradientDrawable.RECTANGLE);
    drawable.setColor(fillColor);
    drawable.setCornerRadius(radius);
    if (strokeWidth > 0) {
      drawable.setStroke(strokeWidth, strokeColor);
    }
    return drawable;
  }

  /**
   * Converts dp to pixels by screen density; 46 dp at density 2.75 is 126.5, which Math.round
   * makes 127 px.
   */
  private int dp(int value) {
    return Math.round(value * getResources().getDisplayMetrics().density);
  }

  /**
   * Reads the platform dimension by name and assumes 24 dp if it is absent.
   */
  private int getStatusBarHeight() {
    int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    return resId > 0 ? getResources().getDimensionPixelSize(resId) : dp(24);
  }

  /**
   * Uses 0 when the platform dimension is absent.
   */
  private int getNavigationBarHeight() {
    int resId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
    return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
  }

  private Executor mainExecutor() {
    return ContextCompat.getMainExecutor(this);
  }

  /**
   * Removes pending handler tasks so they cannot touch views after destruction. It stops an
   * unfinished recording unless a result is already being returned, then unbinds all use cases to
   * release the camera.
   */
  @Override
  public void onDestroy() {
    handler.removeCallbacks(stopRecordingRunnable);
    handler.removeCallbacks(timerRunnable);
    if (!finishingWithResult && activeRecording != null) {
      activeRecording.stop();
      activeRecording = null;
    }
    if (cameraProvider != null) {
      cameraProvider.unbindAll();
    }
    super.onDestroy();
  }

  /**
   * Only the CAMERA grant decides the outcome. Denying audio alone still opens the camera, while
   * denying the camera finishes with RESULT_CANCELED.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode != PERMISSION_REQUEST) return;
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
      startCamera();
    } else {
      setResult(RESULT_CANCELED);
      finish();
    }
  }
}
