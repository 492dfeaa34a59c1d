package app.slideshow;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.prefs.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Intervals under 20 s are a premium feature: without the subscription the 30 s default is used and stored. */
@RunWith(RobolectricTestRunner.class)
public class SlideshowSettingsTest {
    @Test
    public void shortIntervalFallsBackWithoutPremium() {
        Application app = RuntimeEnvironment.getApplication();
        // 10 000 ms is under the 20 s premium threshold.
        PrefsHelper.putIntPref(10000, app, "DRIFT_DELAY");
        BaseSlideshowViewModel viewModel = new slideshow.viewmodel.SlideshowViewModel(app);
        // Building the view model both corrects the interval in its settings and writes 30 000
        // back to the preference.
        assertEquals(30000, viewModel.getSettings().slideInterval);
        assertEquals(30000, PrefsHelper.getIntPref(0, app, "DRIFT_DELAY"));
        // The subscription keeps a short interval.
        PrefsHelper.putIntPref(10000, app, "DRIFT_DELAY");
        // Set before the second view model is built, because the check runs when it is
        // constructed.
        PrefsHelper.putBooleanPref(app, "IS_SUBSCRIPTION_PREMIUM", true);
        assertEquals(10000, new slideshow.viewmodel.SlideshowViewModel(app).getSettings().slideInterval);
    }

}
