package com.prirator.slideshow_icloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import org.robolectric.RuntimeEnvironment;

import app.prefs.PrefsHelper;
import app.slideshow.data.SlideshowApp;

import com.prirator.slideshow_icloud.mobile.MobileMainActivity;
import com.prirator.slideshow_icloud.mobile.settings.MySettingsActivity;
import com.prirator.slideshow_icloud.slideshow.SlideshowActivity;
import com.prirator.slideshow_icloud.tv.TvMainActivity;
import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screens (jobs 1-3, 5): their buttons, the cellular decision, the auto-start skip and the
 * settings router. A DIALOG_MESSAGE extra keeps the welcome screen out of the way.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    private static Intent withMessage(Class<?> activity) {
        return new Intent(RuntimeEnvironment.getApplication(), activity).putExtra("DIALOG_MESSAGE", "hello");
    }

    private static void setTelevision(boolean television) {
        Application app = RuntimeEnvironment.getApplication();
        UiModeManager uiModeManager = (UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE);
        shadowOf(uiModeManager).setCurrentModeType(television ? Configuration.UI_MODE_TYPE_TELEVISION : Configuration.UI_MODE_TYPE_NORMAL);
    }

    @Test
    public void tvMainStartOpensTheSlideshow() {
        setTelevision(true);
        TvMainActivity activity = Robolectric.buildActivity(TvMainActivity.class, withMessage(TvMainActivity.class)).setup().get();
        activity.findViewById(2131361941).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideshowActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void phoneMainSettingsOpensThePhoneSettings() {
        setTelevision(false);
        MobileMainActivity activity = Robolectric.buildActivity(MobileMainActivity.class, withMessage(MobileMainActivity.class)).setup().get();
        activity.findViewById(R.id.main_button_setting).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MySettingsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void cellularNeutralAnswerIsRememberedAndStarts() {
        setTelevision(false);
        MobileMainActivity activity = Robolectric.buildActivity(MobileMainActivity.class, withMessage(MobileMainActivity.class)).setup().get();
        activity.onConfirmDialogResult("KEY_NEGATIVE_BUTTON", "TAG_CONFIRM_START");
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onConfirmDialogResult("KEY_NEUTRAL_BUTTON", "TAG_CONFIRM_START");
        assertTrue(PrefsHelper.getBooleanPref(activity, "IS_USE_CELLULAR_NETWORK", false));
        assertEquals(SlideshowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoStartIsSkippedOnceAfterReady() {
        setTelevision(true);
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.putBooleanPref(app, "IS_AUTO_START_SLIDESHOW", true);
        SlideshowApp.instance.ready = true;
        ActivityController<TvMainActivity> controller = Robolectric.buildActivity(TvMainActivity.class, withMessage(TvMainActivity.class)).setup();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(SlideshowApp.instance.ready);
        controller.pause().resume();
        assertEquals(SlideshowActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsRouterFollowsTheMode() {
        setTelevision(true);
        SwitchSettingsActivity tv = Robolectric.buildActivity(SwitchSettingsActivity.class).setup().get();
        assertEquals(MyGuidedStepActivity.class.getName(), shadowOf(tv).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tv.isFinishing());
        setTelevision(false);
        SwitchSettingsActivity phone = Robolectric.buildActivity(SwitchSettingsActivity.class).setup().get();
        assertEquals(MySettingsActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
        assertTrue(phone.isFinishing());
    }
}
