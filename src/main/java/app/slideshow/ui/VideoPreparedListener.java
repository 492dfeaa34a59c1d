/*
 * When a video is ready, mutes it unless the VIDEO_VOLUME preference holds something other than
 * OFF. In crop mode it then scales the view so that it covers the whole screen.
 */
package app.slideshow.ui;

import android.media.MediaPlayer;
import android.view.View;

import app.prefs.PrefsHelper;

import com.prirator.slideshow_icloud.slideshow.SlideshowActivity;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final SlideshowActivity activity;

    public VideoPreparedListener(SlideshowActivity slideshowActivity) {
        this.activity = slideshowActivity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        SlideshowActivity activity = this.activity;
        // When the preference is missing it defaults to OFF, so videos stay silent until the user
        // changes it.
        if (PrefsHelper.getStringPref(activity, "VIDEO_VOLUME", "OFF").equals("OFF")) {
            mediaPlayer.setVolume(0.0F, 0.0F);
        }
        // In crop mode the video is scaled up until it covers the whole screen.
        if ("crop".equals(activity.getViewModel().getSettings().scaleType)) {
            View videoView = activity.videoView;
            float displayWidth = activity.getScreenSize().x;
            float scale = displayWidth / videoView.getWidth();
            float displayHeight = activity.getScreenSize().y;
            float heightScale = displayHeight / videoView.getHeight();
            // The larger ratio wins. On a 1920x1080 screen with a 1440x1080 view, the ratios are
            // 1.333 and 1.0, so the scale is 1.333 and the extra height is cut off.
            if (scale < heightScale) {
                scale = heightScale;
            }
            // Using the same factor on both axes keeps the aspect ratio. Scaling is about the
            // pivot, which is the view's centre by default, so the overflow is split evenly.
            videoView.setScaleX(scale);
            videoView.setScaleY(scale);
        }
    }
}
