/*
 * Verifies that Robolectric starts the app's own SlideshowApp and reads strings from the built
 * resources, including one from the AppCompat library.
 */
package app.slideshow.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.prirator.slideshow_icloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts from the aapt-built manifest and resources, library resources included. */
@RunWith(RobolectricTestRunner.class)
public class ToolchainTest {
    @Test
    public void applicationAndResourcesComeFromTheBuild() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SlideshowApp);
        // The yes string reads OK, and the AppCompat home description resolves, so library
        // resources are merged into the build.
        assertEquals("OK", app.getString(R.string.yes));
        assertEquals("Navigate home",
                app.getResources().getString(R.string.abc_action_bar_home_description));
    }
}
