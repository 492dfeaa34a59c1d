/*
 * Handles a failed write of the API-key document on the weather step: a message dialog is shown
 * through the fragment's host, then the exception is logged.
 */
package app.overlay;

import com.google.android.gms.tasks.OnFailureListener;
import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetStepForWeatherFragment;

import compat.Logger;

/**
 * The API-key document could not be written: tells the
 * user, then reports the exception.
 */
public final class ApiKeyWriteFailureListener implements OnFailureListener {
    public final SetOverlayWidgetStepForWeatherFragment fragment;

    public ApiKeyWriteFailureListener(SetOverlayWidgetStepForWeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Exception e) {
        // The weather API key's own label fills the format argument of the failure text.
        String message = fragment.getString(R.string.message_api_key_send_failed, fragment.getString(R.string.weather_api_key));
        // No title is passed, and the dialog is tagged with this class's simple name.
        fragment.host.showMessage(null, message, ApiKeyWriteFailureListener.class.getSimpleName());
        Logger.recordException(e);
    }
}
