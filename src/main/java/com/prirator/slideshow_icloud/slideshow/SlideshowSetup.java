package com.prirator.slideshow_icloud.slideshow;

import app.slideshow.BaseSlideshowViewModel;

/**
 * Prepares the view model before the slideshow screen is built: the weather for the overlays is
 * fetched and refreshed when an overlay shows it.
 */
public final class SlideshowSetup {
    /**
     * Only the static prepare step lives here; no instance is made.
     */
    private SlideshowSetup() {
    }

    /**
     * Call before the slideshow screen is built, so the weather is scheduled first.
     */
    public static void prepare(BaseSlideshowViewModel viewModel) {
        viewModel.scheduleWeatherUpdate(false);
    }
}
