package common;

import app.slideshow.data.SlideshowApp;

/**
 * Access to the running application object.
 */
public final class AppContainer {

    public static SlideshowApp getSlideshowApp() {
        // Reads the static field as it stands at the call; nothing is created here.
        return SlideshowApp.instance;
    }
}
