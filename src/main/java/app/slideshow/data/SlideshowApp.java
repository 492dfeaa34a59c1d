package app.slideshow.data;

import android.app.Application;

/**
 * Application subclass; the static instance and ready flag are public and are not set anywhere in
 * this class.
 */
public final class SlideshowApp extends Application {

    public boolean ready;
    public static SlideshowApp instance;
}
