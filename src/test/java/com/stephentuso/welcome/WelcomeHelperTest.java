package com.stephentuso.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The welcome activity is started for a result until it has stored its "has run" flag. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeHelperTest {
    public static class Welcome extends Activity {
    }

    @Test
    public void showsOnlyUntilCompleted() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new WelcomeHelper(main, Welcome.class).show(null, 13));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Welcome.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(13, started.requestCode);

        main.getSharedPreferences(WelcomeUtils.PREFS_NAME, 0).edit()
                .putBoolean(WelcomeUtils.KEY_HAS_RUN + WelcomeUtils.getKey(Welcome.class), true).commit();
        assertFalse(new WelcomeHelper(main, Welcome.class).show(null, 13));
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }
}
