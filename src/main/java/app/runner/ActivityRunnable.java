package app.runner;

import com.prirator.slideshow_icloud.slideshow.SlideshowActivity;

/**
 * A step posted to an activity's handler, chosen by kind. 4: the slideshow starts, loading its
 * first picture.
 */
public final class ActivityRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActivityRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Only kind 4 is handled. target must then be a SlideshowActivity.
            case 4:
                ((SlideshowActivity) target).getViewModel().loadNext();
                return;
            default:
                // Any other kind throws on the thread that runs the handler.
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
