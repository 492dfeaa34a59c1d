/*
 * Static helpers that turn on show-when-locked and turn-screen-on for a slideshow activity, and
 * build a class loader.
 */
package app.slideshow.ui;

import com.prirator.slideshow_icloud.slideshow.SlideshowActivity;

import dalvik.system.DelegateLastClassLoader;

public abstract class ActivityWindowHelper {

    public static void enableShowWhenLocked(SlideshowActivity slideshowActivity) {
        slideshowActivity.setShowWhenLocked(true);
    }

    public static void enableTurnScreenOn(SlideshowActivity slideshowActivity) {
        slideshowActivity.setTurnScreenOn(true);
    }

    public static void doNothing() {

    }

    public static DelegateLastClassLoader createDelegateClassLoader(ClassLoader parent, String apkPath) {
        // The constructor takes the path first and the parent second, and this loader searches
        // apkPath before it asks parent.
        return new DelegateLastClassLoader(apkPath, parent);
    }
}
