/*
 * Completion listener whose variant chooses between ignoring the end of playback (0) and tearing
 * the player down (any other value).
 */
package app.slideshow.ui;

import android.media.MediaPlayer;

public final class PlayerReleaseListener implements MediaPlayer.OnCompletionListener {
    public final int variant;

    public PlayerReleaseListener(int variant) {
        this.variant = variant;
    }

    private final void ignoreCompletion(MediaPlayer mediaPlayer) {
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (this.variant) {
            case 0:
                return;
            default:
                // Stop, reset and release run in that order, and after release the player cannot
                // be used again.
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                return;
        }
    }
}
