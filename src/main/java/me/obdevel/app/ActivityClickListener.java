/*
 * Routes a click to one of the static StoryCameraActivity handlers by a fixed index, so one
 * listener class can serve several buttons of the same activity.
 */
package me.obdevel.app;

import android.view.View;

public final class ActivityClickListener implements View.OnClickListener {
    public final int index;
    public final StoryCameraActivity activity;

    @Override
    public final void onClick(View view) {
        // Indexes 0 to 3 select close, switch, photo mode and video mode; any other value,
        // including negatives or 4 and above, goes to the shutter handler.
        switch (this.index) {
            case 0:
                StoryCameraActivity.onCloseClick(this.activity, view);
                break;
            case 1:
                StoryCameraActivity.onSwitchClick(this.activity, view);
                break;
            case 2:
                StoryCameraActivity.onPhotoModeClick(this.activity, view);
                break;
            case 3:
                StoryCameraActivity.onVideoModeClick(this.activity, view);
                break;
            default:
                StoryCameraActivity.onShutterClick(this.activity, view);
                break;
        }
    }

    public ActivityClickListener(final StoryCameraActivity activity, final int index) {
        this.index = index;
        this.activity = activity;
    }
}
