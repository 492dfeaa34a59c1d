package app.worker;

import com.prirator.slideshow_icloud.tv.TvMainActivity;

import app.slideshow.BaseSlideshowViewModel;
import app.slideshow.Status;
import app.slideshow.StatusEvent;

import slideshow.viewmodel.SelectAlbumViewModel;

/**
 * The tasks that a OneShotTimer runs; the kind picks the target and what is done.
 * 0: the TV main screen's screensaver-settings count-down ran out while the settings did not
 * take over: the not-available message shows. 1: the sample albums are loaded: the album list is
 * reported done. 2, 3: the slideshow worker tick.
 */
public final class WorkerTask implements Runnable {
    public final int kind;
    public final Object target;

    public WorkerTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // The target must have the type that matches the kind, or the cast throws
        // ClassCastException.
        switch (this.kind) {
            case 0: {
                TvMainActivity activity = (TvMainActivity) this.target;
                // The timer thread must not touch views, so the callback is posted to the UI
                // thread.
                activity.runOnUiThread(activity::onSettingsCountdownFinished);
                return;
            }
            case 1:
                ((SelectAlbumViewModel) this.target).statusData.postValue(new StatusEvent(Status.DONE));
                return;
            // Every kind other than 0 and 1 ends here, not only 2 and 3.
            default:
                ((BaseSlideshowViewModel) this.target).onSlideshowReady();
                return;
        }
    }
}
