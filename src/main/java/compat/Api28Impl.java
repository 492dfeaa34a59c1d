package compat;

import android.view.WindowManager;

/**
 * API 28 window helpers.
 */
public final class Api28Impl {
    /**
     * Static helpers only.
     */
    private Api28Impl() {
    }

    /** Lets the window extend into the display cutout (notch) on the short edges. */
    public static void setOverlapToNotch(WindowManager.LayoutParams attributes) {
        // This constant exists from API 28 on, so call this only on such devices.
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
