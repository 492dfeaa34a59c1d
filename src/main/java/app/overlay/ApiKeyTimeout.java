package app.overlay;

import android.os.CountDownTimer;


import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetStepForWeatherFragment;

/**
 * Time-out of the QR-code API key capture: when the phone has not sent the key in time, the dialog
 * is closed, the key document deleted and the time-out message shown.
 */
public final class ApiKeyTimeout extends CountDownTimer {
    public final SetOverlayWidgetStepForWeatherFragment fragment;

    public ApiKeyTimeout(SetOverlayWidgetStepForWeatherFragment fragment, long millis) {
        // The interval equals the whole time, and onTick is empty, so only onFinish has any
        // effect.
        super(millis, millis);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // The field is cleared before the dismiss, so the fragment no longer holds a timer that
        // has finished.
        fragment.apiKeyTimeout = null;
        new DismissCallback(fragment).run();
    }
}
