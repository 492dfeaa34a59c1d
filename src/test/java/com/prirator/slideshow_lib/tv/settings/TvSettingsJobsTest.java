/*
 * Walks the TV settings menu from its root step with the Steps helper. Each test clicks action ids
 * to open a step, makes a choice, then reads the stored preference and the step shown next. Paid
 * features are unlocked by setting flags such as IS_SUBSCRIPTION_PREMIUM and
 * IS_ENABLE_WEATHER_FUNCTION before creating a fresh Steps, which reopens the steps with the flag
 * in place. Dialogs are found by tag and answered with Steps.press, and some tests also check
 * started activities, deleted files and the activity finishing.
 */
package com.prirator.slideshow_lib.tv.settings;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import androidx.leanback.app.GuidedStepSupportFragment;

import app.prefs.PrefsHelper;

import com.prirator.slideshow_icloud.tv.settings.FirstStepFragment;
import com.prirator.slideshow_icloud.tv.settings.MyPurchaseItemCountActivity;
import com.prirator.slideshow_icloud.tv.settings.SelectAlbumActivity;
import com.prirator.slideshow_lib.tv.settings.adjustment.SetAdjustmentStepFragment;
import com.prirator.slideshow_lib.tv.settings.adjustment.SetBrightnessStepFragment;
import com.prirator.slideshow_lib.tv.settings.adjustment.SetContentQualityStepFragment;
import com.prirator.slideshow_lib.tv.settings.behavior.SetAnimationStepFragment;
import com.prirator.slideshow_lib.tv.settings.behavior.SetBehaviorStepFragment;
import com.prirator.slideshow_lib.tv.settings.behavior.SetIntervalStepFragment;
import com.prirator.slideshow_lib.tv.settings.behavior.SetIntervalTimerStepFragment;
import com.prirator.slideshow_lib.tv.settings.contents.SetContentsStepFragment;
import com.prirator.slideshow_lib.tv.settings.contents.SetMediaTypeStepFragment;
import com.prirator.slideshow_lib.tv.settings.contents.SetOverlayStepFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.simpletext.SetOverlayClockStepForEnableFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.simpletext.SetOverlayClockStepForFontSizeFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.simpletext.SetOverlayClockStepFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetInfoPanelStepForEnableFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetInfoPanelStepFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetInfoPanelStepInfoXFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetWeatherForecastStepForEnableFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetWeatherForecastStepFragment;
import com.prirator.slideshow_lib.ui.dialog.ConfirmDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.MessageDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.TimePickerDialogFragment;

import java.io.File;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TV settings (jobs 15-20, 23): each step reached from the root, its choice stored, the step that follows. */
@RunWith(RobolectricTestRunner.class)
public class TvSettingsJobsTest {

    @Test
    public void rootStartsAlbumsAndPurchaseAndConfirmsFinishWithoutAlbums() {
        Steps s = new Steps();
        GuidedStepSupportFragment root = s.current();
        assertTrue(root instanceof FirstStepFragment);
        // The guidance title is compared with a string resource read from the activity.
        assertEquals(s.activity.getString(2131886575), root.getGuidanceStylist().getTitleView().getText().toString());

        s.click(0);
        // getNextStartedActivity removes the intent it returns, so the check after the next click
        // sees only that click's activity.
        assertEquals(SelectAlbumActivity.class.getName(), shadowOf(s.activity).getNextStartedActivity().getComponent().getClassName());
        s.click(1);
        assertEquals(MyPurchaseItemCountActivity.class.getName(), shadowOf(s.activity).getNextStartedActivity().getComponent().getClassName());

        // Action 9 only asks for confirmation; the activity finishes after the positive button.
        s.click(9);
        assertFalse(s.activity.isFinishing());
        Steps.press((ConfirmDialogFragment) s.fm.findFragmentByTag("TAG_DIALOG_FINISH"), BUTTON_POSITIVE);
        assertTrue(s.activity.isFinishing());
    }

    @Test
    public void behaviourStoresIntervalTimerAndAnimation() throws Exception {
        Steps s = new Steps();
        assertTrue(s.click(3) instanceof SetBehaviorStepFragment);
        assertTrue(s.click(5) instanceof SetIntervalStepFragment);
        // With nothing stored, action 30 is checked; action ids here are seconds and the stored
        // value is milliseconds, so choosing 60 stores 60 × 1000 = 60000.
        assertTrue(s.checked(30));
        assertTrue(s.click(60) instanceof SetBehaviorStepFragment);
        assertEquals(60000, PrefsHelper.getIntPref(0, s.activity, "DRIFT_DELAY"));

        s.click(5);
        // Action 0 opens the timer list and switches DRIFT_DELAY_IS_TIMER on as it does so.
        GuidedStepSupportFragment timers = s.click(0);
        assertTrue(timers instanceof SetIntervalTimerStepFragment);
        assertTrue(PrefsHelper.getBooleanPref(s.activity, "DRIFT_DELAY_IS_TIMER", false));
        // Clicking the first timer row opens a time picker tagged "0" inside the step; confirming
        // it adds one entry to the DRIFT_DELAY_TIMERS JSON array.
        s.clickAt(0);
        Steps.press((TimePickerDialogFragment) timers.getChildFragmentManager().findFragmentByTag("0"), BUTTON_POSITIVE);
        assertEquals(1, new JSONArray(PrefsHelper.getStringPref(s.activity, "DRIFT_DELAY_TIMERS", "[]")).length());

        // Two pops leave the behaviour step current; popBackStack is asynchronous, so the looper
        // is idled before the next click.
        s.fm.popBackStack();
        s.fm.popBackStack();
        Steps.idle();
        assertTrue(s.click(2) instanceof SetAnimationStepFragment);
        // Action 3 of the animation step stores "slide" and returns to the behaviour step.
        assertTrue(s.click(3) instanceof SetBehaviorStepFragment);
        assertEquals("slide", PrefsHelper.getStringPref(s.activity, "ANIMATION_TYPE", ""));
    }

    @Test
    public void intervalUnderTwentySecondsNeedsTheSubscription() {
        Context context = RuntimeEnvironment.getApplication();
        // Stored before the steps are built, so the interval step sees 10000 ms when it opens.
        PrefsHelper.putIntPref(10000, context, "DRIFT_DELAY");
        Steps s = new Steps();
        s.click(3);
        GuidedStepSupportFragment interval = s.click(5);
        // Without the subscription a stored 10 s falls back to 30 s. Billing is unavailable here: choosing 10 s
        // shows its message again (once the opening's is closed) and no purchase question; the interval stays.
        assertEquals(30000, PrefsHelper.getIntPref(0, context, "DRIFT_DELAY"));
        // Closes the message shown when the step opened, so the later check sees only the one
        // raised by the click.
        Steps.press((MessageDialogFragment) s.fm.findFragmentByTag("ERROR"), BUTTON_POSITIVE);
        assertNull(s.message("ERROR"));
        // Action 10 means 10 s; it is refused, so the interval step stays current.
        assertTrue(s.click(10) instanceof SetIntervalStepFragment);
        assertEquals(s.activity.getString(2131886174), s.message("ERROR"));
        assertNull(interval.getChildFragmentManager().findFragmentByTag("TAG"));
        assertEquals(30000, PrefsHelper.getIntPref(0, context, "DRIFT_DELAY"));

        // With the premium flag set, a fresh Steps reopens the interval step and action 10 is
        // accepted: 10 × 1000 = 10000 ms is stored and the behaviour step returns.
        PrefsHelper.putBooleanPref(context, "IS_SUBSCRIPTION_PREMIUM", true);
        Steps paid = new Steps();
        paid.click(3);
        paid.click(5);
        assertTrue(paid.click(10) instanceof SetBehaviorStepFragment);
        assertEquals(10000, PrefsHelper.getIntPref(0, context, "DRIFT_DELAY"));
    }

    @Test
    public void adjustmentAndContentsStoreTheirChoices() {
        Steps s = new Steps();
        assertTrue(s.click(4) instanceof SetAdjustmentStepFragment);
        assertTrue(s.click(1) instanceof SetBrightnessStepFragment);
        // clickAt counts list positions rather than ids; position 2 starts checked and position 3
        // stores 50.
        assertTrue(s.current().getActions().get(2).isChecked());
        assertTrue(s.clickAt(3) instanceof SetAdjustmentStepFragment);
        assertEquals(50, PrefsHelper.getIntPref(0, s.activity, "BRIGHTNESS"));
        assertTrue(s.click(2) instanceof SetContentQualityStepFragment);
        // Action 3 of the quality step stores "LOW".
        s.click(3);
        assertEquals("LOW", PrefsHelper.getStringPref(s.activity, "CONTENT_QUALITY", ""));

        // After one pop, action 2 opens the contents step, as it does from the root in the other
        // tests.
        s.fm.popBackStack();
        Steps.idle();
        assertTrue(s.click(2) instanceof SetContentsStepFragment);
        // Action 2 of the media type step stores "INCLUDE_VIDEO" and returns to the contents step.
        assertTrue(s.click(2) instanceof SetMediaTypeStepFragment);
        assertTrue(s.click(2) instanceof SetContentsStepFragment);
        assertEquals("INCLUDE_VIDEO", PrefsHelper.getStringPref(s.activity, "MEDIA_TYPE", ""));
    }

    @Test
    public void clockOverlayIsSwitchedOnAndItsFontSizeStored() {
        Steps s = new Steps();
        s.click(2);
        assertTrue(s.click(1) instanceof SetOverlayStepFragment);
        // Sub-action 4 of the overlay step opens the clock settings; action 1 there switches the
        // clock on.
        assertTrue(s.clickSub(4) instanceof SetOverlayClockStepFragment);
        assertTrue(s.click(1) instanceof SetOverlayClockStepForEnableFragment);
        assertTrue(PrefsHelper.getBooleanPref(s.activity, "OVERLAY_CLOCK_IS_ENABLED", false));
        // Font size action 2 stores 32; the delta of 0 demands the exact float.
        assertTrue(s.click(2) instanceof SetOverlayClockStepForFontSizeFragment);
        assertTrue(s.click(2) instanceof SetOverlayClockStepForEnableFragment);
        assertEquals(32f, PrefsHelper.getFloatPref(s.activity, "OVERLAY_CLOCK_FONT_SIZE"), 0f);
    }

    @Test
    public void infoPanelSlotIsSwitchedOn() {
        Steps s = new Steps();
        s.click(2);
        s.click(1);
        // Sub-action 1 opens the info panel; action 1 enables the panel and opens the slot list.
        assertTrue(s.clickSub(1) instanceof SetOverlayWidgetInfoPanelStepFragment);
        assertTrue(s.click(1) instanceof SetOverlayWidgetInfoPanelStepForEnableFragment);
        assertTrue(PrefsHelper.getBooleanPref(s.activity, "OVERLAY_WIDGET_INFO_PANEL_IS_ENABLED", false));
        // Action 1 opens slot 1: its action 1 enables the slot and its action 3 stores "FILENAME"
        // as the item shown.
        assertTrue(s.click(1) instanceof SetOverlayWidgetInfoPanelStepInfoXFragment);
        s.click(1);
        assertTrue(PrefsHelper.getBooleanPref(s.activity, "OVERLAY_WIDGET_INFO_PANEL_INFO_1_IS_ENABLED", false));
        s.click(3);
        assertEquals("FILENAME", PrefsHelper.getStringPref(s.activity, "OVERLAY_WIDGET_INFO_PANEL_INFO_1_ITEM", ""));
    }

    @Test
    public void weatherForecastIsBehindTheWeatherPurchase() {
        Context context = RuntimeEnvironment.getApplication();
        Steps s = new Steps();
        s.click(2);
        s.click(1);
        assertTrue(s.clickSub(2) instanceof SetOverlayWidgetWeatherForecastStepFragment);
        // Billing is unavailable here: the item cannot be bought, so the message shows and nothing is stored.
        assertTrue(s.click(1) instanceof SetOverlayWidgetWeatherForecastStepFragment);
        assertEquals(s.activity.getString(2131886177), s.message("TAG"));
        assertFalse(PrefsHelper.getBooleanPref(context, "OVERLAY_WIDGET_WEATHER_FORECAST_IS_ENABLED", false));

        // With the weather flag set, a fresh Steps walks the same path, and action 1 now opens the
        // enable step and stores true.
        PrefsHelper.putBooleanPref(context, "IS_ENABLE_WEATHER_FUNCTION", true);
        Steps paid = new Steps();
        paid.click(2);
        paid.click(1);
        paid.clickSub(2);
        assertTrue(paid.click(1) instanceof SetOverlayWidgetWeatherForecastStepForEnableFragment);
        assertTrue(PrefsHelper.getBooleanPref(context, "OVERLAY_WIDGET_WEATHER_FORECAST_IS_ENABLED", false));
    }

    @Test
    public void autoStartLoggingAndManageData() throws Exception {
        Steps s = new Steps();
        // Root action 5 opens auto-start; its action 1 stores true and goes back to the root.
        assertTrue(s.click(5) instanceof SetAutoStartSlideshowStepFragment);
        assertTrue(s.click(1) instanceof FirstStepFragment);
        assertTrue(PrefsHelper.getBooleanPref(s.activity, "IS_AUTO_START_SLIDESHOW", false));

        // Action 7 opens data management and action 1 the logging permission, whose action 2
        // stores false; the default of true in the read proves a value was written.
        assertTrue(s.click(7) instanceof SetManageDataStepFragment);
        assertTrue(s.click(1) instanceof SetLoggingPermissionStepFragment);
        assertTrue(s.click(2) instanceof SetManageDataStepFragment);
        assertFalse(PrefsHelper.getBooleanPref(s.activity, "PERMISSION_LOGGING", true));
        // Back in data management, action 1 and then action 1 again switch logging on.
        s.click(1);
        s.click(1);
        assertTrue(PrefsHelper.getBooleanPref(s.activity, "PERMISSION_LOGGING", false));

        // Clear caches: the album thumbnails and the photo cache go, the step closes.
        File thumbnail = new File(s.activity.getFilesDir(), "album_thumbnail_cache_1");
        // A file with the album thumbnail name in the files directory, and a CACHE_PHOTOS value,
        // give the clear something to remove.
        assertTrue(thumbnail.createNewFile());
        PrefsHelper.putStringPref(s.activity, "CACHE_PHOTOS", "[]");
        assertTrue(s.click(3) instanceof FirstStepFragment);
        assertFalse(thumbnail.exists());
        // The default "gone" comes back only if CACHE_PHOTOS was removed rather than set to
        // another value.
        assertEquals("gone", PrefsHelper.getStringPref(s.activity, "CACHE_PHOTOS", "gone"));

        // Reset, confirmed first, keeps the weather settings.
        PrefsHelper.putStringPref(s.activity, "OPEN_WEATHER_MAP_LOCATION", "Tokyo");
        // Action 2 of data management asks for confirmation, tagged TAG_DIALOG_REMOVE, before
        // resetting.
        s.click(7);
        s.click(2);
        Steps.press((ConfirmDialogFragment) s.fm.findFragmentByTag("TAG_DIALOG_REMOVE"), BUTTON_POSITIVE);
        // Auto-start, set true earlier, reads false after the reset, while the location is kept
        // and the activity finishes.
        assertFalse(PrefsHelper.getBooleanPref(s.activity, "IS_AUTO_START_SLIDESHOW", false));
        assertEquals("Tokyo", PrefsHelper.getStringPref(s.activity, "OPEN_WEATHER_MAP_LOCATION", ""));
        assertTrue(s.activity.isFinishing());
    }
}
