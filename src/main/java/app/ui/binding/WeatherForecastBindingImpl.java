package app.ui.binding;

import android.view.View;

import java.util.ArrayList;

/**
 * The forecast widget binding as the slideshow's state handler fills it: the tiles (WeatherItem
 * list) are set with dirty bit 4 in mDirtyFlags and take effect on notifyVariableChanged.
 */
public final class WeatherForecastBindingImpl extends WeatherForecastBinding {
    public ArrayList tiles;
    public long mDirtyFlags;

    public WeatherForecastBindingImpl(View view) {
        super(view);
    }

    /**
     * Flags are read and cleared under the lock, so a bit set while setForecast runs waits for the
     * next call.
     */
    public final void notifyVariableChanged() {
        long flags;
        synchronized (this) {
            flags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Only bit 4 is acted on; any other bit is cleared without effect.
        if ((flags & 4L) != 0L) {
            setForecast(tiles);
        }
    }

    @Override
    public final void requestRebind() {
        super.requestRebind();
    }
}
