/*
 * Completion listener that restarts the activity's video view when playback ends, so the video
 * loops. It does this whichever variant it was built with.
 */
package app.slideshow.ui;

import android.media.MediaPlayer;

import com.prirator.slideshow_icloud.slideshow.SlideshowActivity;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int variant;
    public final SlideshowActivity activity;

    public VideoCompletionListener(SlideshowActivity slideshowActivity, int variant) {
        this.variant = variant;
        this.activity = slideshowActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (this.variant) {
            case 0:
                // Calling start after playback completes plays the video again from the beginning.
                this.activity.videoView.start();
                return;
            default:
                this.activity.videoView.start();
                return;
        }
    }
}
