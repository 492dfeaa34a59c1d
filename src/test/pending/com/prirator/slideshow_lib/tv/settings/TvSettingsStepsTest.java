package com.prirator.slideshow_lib.tv.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.GuidedStepSupportFragment;

import app.prefs.PrefsHelper;

import com.prirator.slideshow_icloud.tv.settings.FirstStepFragment;
import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;
import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.tv.settings.behavior.SetBehaviorStepFragment;
import com.prirator.slideshow_lib.tv.settings.behavior.SetKeepScreenOnStepFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.simpletext.SetOverlayClockStepForDisplayPositionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** TV settings (jobs 15-19): steps opened in MyGuidedStepActivity, choices stored in the preferences. */
@RunWith(RobolectricTestRunner.class)
public class TvSettingsStepsTest {

    private static GuidedStepSupportFragment click(FragmentManager fm, long actionId) {
        GuidedStepSupportFragment step = GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(fm);
        step.onGuidedActionClicked(step.findActionById(actionId));
        shadowOf(Looper.getMainLooper()).idle();
        return GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(fm);
    }

    @Test
    public void keepScreenOnIsReachedFromTheRootAndStored() {
        MyGuidedStepActivity activity = Robolectric.buildActivity(MyGuidedStepActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        assertTrue(GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(fm) instanceof FirstStepFragment);

        assertTrue(click(fm, 3L) instanceof SetBehaviorStepFragment);
        assertTrue(click(fm, 6L) instanceof SetKeepScreenOnStepFragment);
        // "Off" is stored and the step returns to the behaviour menu.
        assertTrue(click(fm, 2L) instanceof SetBehaviorStepFragment);
        assertEquals("DISABLE", PrefsHelper.getStringPref(activity, "IS_KEEP_SCREEN_ON", "ENABLE"));
    }

    @Test
    public void clockCornerHeldByAnEnabledOverlayIsRefused() {
        MyGuidedStepActivity activity = Robolectric.buildActivity(MyGuidedStepActivity.class).setup().get();
        PrefsHelper.putBooleanPref(activity, "OVERLAY_DESCRIPTION_IS_ENABLED", true);
        PrefsHelper.putStringPref(activity, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "upper_right");
        FragmentManager fm = activity.getSupportFragmentManager();
        GuidedStepSupportFragment.add(fm, new SetOverlayClockStepForDisplayPositionFragment(), R.id.guided_step_container);
        shadowOf(Looper.getMainLooper()).idle();

        // Upper right (id 2) is held by the description: nothing is stored, the step stays, the
        // conflict message is shown under the corner's tag.
        assertTrue(click(fm, 2L) instanceof SetOverlayClockStepForDisplayPositionFragment);
        assertEquals("lower_right", PrefsHelper.getStringPref(activity, "OVERLAY_DISPLAY_POSITION_CLOCK", "lower_right"));
        assertNotNull(fm.findFragmentByTag("upper_right"));

        // A free corner is stored.
        click(fm, 1L);
        assertEquals("upper_left", PrefsHelper.getStringPref(activity, "OVERLAY_DISPLAY_POSITION_CLOCK", "lower_right"));
    }
}
