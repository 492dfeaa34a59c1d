/*
 * Robolectric tests that drive the phone settings pages of MySettingsActivity the way touch would
 * and then check what was stored, which page and title are on top and which dialog appeared. The
 * helpers find preferences on the fragment currently in settings_activity_content, click them,
 * pick list entries through the preference dialog's ListView and press dialog buttons. Every
 * helper that acts ends with idle() so that fragment transactions and posted work finish before
 * the next assertion. open() runs before each test, and some tests call it again after writing a
 * preference so that a fresh activity reads the new value when it is created. Message dialogs are
 * identified by their fragment tag and read through their "message" argument.
 */
package com.prirator.slideshow_icloud.mobile.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.billing.BillingLoadEvent;
import app.prefs.PrefsHelper;

import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_lib.mobile.settings.DataManagementFragment;
import com.prirator.slideshow_lib.mobile.settings.PurchaseMaximumCountFragment;
import com.prirator.slideshow_lib.mobile.settings.TopFragment;
import com.prirator.slideshow_lib.mobile.settings.overlay.OverlayFragment;
import com.prirator.slideshow_lib.mobile.settings.overlay.SimpleTextClockFragment;
import com.prirator.slideshow_lib.mobile.settings.overlay.WeatherFragment;
import com.prirator.slideshow_lib.mobile.settings.overlay.WidgetInfoPanelFragment;
import com.prirator.slideshow_lib.mobile.settings.overlay.WidgetWeatherForecastFragment;
import com.prirator.slideshow_lib.tv.settings.Steps;
import com.prirator.slideshow_lib.ui.dialog.ConfirmDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.EditTextDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.ImageViewDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.MessageDialogFragment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.openweathermap.OpenWeatherMapServer;

/**
 * The phone preference pages (jobs 24-26), reached from the top page by touch: what a choice stores
 * or starts, the gates on paid features, the corner conflict and what "clear caches" removes.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneSettingsPagesTest {
    /**
     * Replaced on each open() call, so the helpers always act on the newest activity.
     */
    private MySettingsActivity activity;

    @Before
    public void open() {
        // The dialogs remember shown tags in static maps, which outlive one test's activity.
        ConfirmDialogFragment.shownTags.clear();
        MessageDialogFragment.shownTags.clear();
        EditTextDialogFragment.shownTags.clear();
        ImageViewDialogFragment.shownTags.clear();
        // setup() takes the activity through create, start and resume, and the idle that follows
        // lets the top page and the billing message appear.
        activity = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper up to now, including committed fragment
        // transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment page() {
        // Whatever fragment occupies the content container: the new page after a navigation, and
        // the previous page after back().
        return activity.getSupportFragmentManager().findFragmentById(R.id.settings_activity_content);
    }

    private <T extends Preference> T pref(String key) {
        // findPreference is generic, so the caller's target type decides the cast, and a mismatch
        // fails with a ClassCastException at the call site.
        T preference = ((PreferenceFragmentCompat) page()).findPreference(key);
        // Uses the key as the failure message, so a missing preference names itself.
        assertNotNull(key, preference);
        return preference;
    }

    private void click(String key) {
        pref(key).performClick();
        idle();
    }

    private String title() {
        // String.valueOf turns a null title into "null" instead of throwing.
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    /** Taps a list preference and then the entry with the value, as in its dialog. */
    private void choose(String key, String value) {
        ListPreference list = pref(key);
        // The index comes from the entry values before the dialog opens; findIndexOfValue gives -1
        // for a value that is not an entry.
        int index = list.findIndexOfValue(value);
        click(key);
        // The preference library shows its list dialog under this tag in the page's parent
        // fragment manager.
        DialogFragment dialog = (DialogFragment) page().getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        ListView items = ((androidx.appcompat.app.AlertDialog) dialog.getDialog()).getListView();
        // Clicks the entry at that position with no view, as a tap in the list would.
        items.performItemClick(null, index, index);
        idle();
    }

    private String message(String tag) {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null when no fragment has the tag, so assertNotNull(message(tag)) checks that a
        // dialog was shown; only the activity's own fragment manager is searched.
        return dialog == null ? null : dialog.requireArguments().getString("message");
    }

    private void answerConfirm(String tag, boolean yes) {
        // These confirm dialogs are framework AlertDialogs, unlike the appcompat list dialog in
        // choose().
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    private void back() {
        // Acts as the action bar's up arrow; the tests check that it returns to the previous page
        // and title.
        activity.onSupportNavigateUp();
        idle();
    }

    @Test
    public void topPageStoresTheSlideshowPreferencesAndOpensEveryPage() {
        assertTrue(page() instanceof TopFragment);
        // Billing is unavailable here: its message shows and the loading gives way to the page.
        assertNotNull(message("ERROR"));
        assertEquals(View.VISIBLE, activity.binding.contentLayout.getVisibility());
        // Choices go through the real dialog, so the page decides the stored type: the entry value
        // "-50" for BRIGHTNESS is read back as the int -50.
        choose("ANIMATION_TYPE", "slide");
        choose("BRIGHTNESS", "-50");
        click("IS_AUTO_START_SLIDESHOW");
        assertEquals("slide", PrefsHelper.getStringPref(activity, "ANIMATION_TYPE", ""));
        assertEquals(-50, PrefsHelper.getIntPref(0, activity, "BRIGHTNESS"));
        assertTrue(PrefsHelper.getBooleanPref(activity, "IS_AUTO_START_SLIDESHOW", false));

        // Each sub-page sets its own action bar title, and back() restores the settings title.
        click("KEY_SELECT_ALBUM");
        assertTrue(page() instanceof SelectAlbumFragment);
        assertEquals(activity.getString(R.string.settings_album), title());
        back();
        assertEquals(activity.getString(R.string.settings), title());
        click("KEY_PURCHASE_COUNT");
        assertTrue(page() instanceof PurchaseMaximumCountFragment);
        back();
        click("KEY_DATA_MANAGEMENT");
        assertEquals(activity.getString(R.string.settings_data_management), title());
        back();

        click("KEY_ABOUT");
        assertTrue(message("TopFragment").contains("1.1.0"));
        // No album is selected: finishing asks first.
        click("KEY_FINISH");
        assertFalse(activity.isFinishing());
        // Only the positive answer finishes the activity.
        answerConfirm("TAG_DIALOG_FINISH", true);
        assertTrue(activity.isFinishing());
    }

    /** The logging switch turned off: the next settings screen stops crash reports as well as analytics. */
    @Test
    public void loggingOffStopsCrashReportsToo() {
        // The switch reads as on by default, so one click stores false.
        click("PERMISSION_LOGGING");
        assertFalse(PrefsHelper.getBooleanPref(activity, "PERMISSION_LOGGING", true));
        // Only the creation of this second settings activity is needed; the assertion below reads
        // the choice that it applied.
        Robolectric.buildActivity(MySettingsActivity.class).setup();
        // Crashlytics keeps the choice in its preferences, in the context its Firebase app was started with.
        assertFalse(com.google.firebase.FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("com.google.firebase.crashlytics", 0).getBoolean("firebase_crashlytics_collection_enabled", true));
    }

    @Test
    public void intervalUnderTwentySecondsNeedsTheSubscription() {
        // 60000 ms is accepted freely, while 10000 ms falls under twenty seconds and meets the
        // subscription gate.
        choose("DRIFT_DELAY", "60000");
        assertEquals(60000, PrefsHelper.getIntPref(0, activity, "DRIFT_DELAY"));
        // Neither owned nor purchasable (billing is unavailable here): the message, nothing stored.
        choose("DRIFT_DELAY", "10000");
        assertEquals(activity.getString(R.string.msg_purchase_message_get_premium), message("TopFragment"));
        assertEquals(60000, PrefsHelper.getIntPref(0, activity, "DRIFT_DELAY"));

        // A purchase that ends with the subscription owned: its load event reaches the page on top,
        // which saves the interval that waited for it.
        ((TopFragment) page()).driftDelay = "15000";
        activity.purchasing = true;
        activity.billingController.subscriptionPremium = true;
        // A new load event is pushed into the controller, and the page on top reacts to it; idle()
        // lets the save finish.
        activity.billingController.loadEvent.setValue(new BillingLoadEvent());
        idle();
        assertEquals(15000, PrefsHelper.getIntPref(0, activity, "DRIFT_DELAY"));

        // With the subscription stored as a preference, open() builds a fresh activity that reads
        // it, and 10000 ms is then stored without any message.
        PrefsHelper.putBooleanPref(activity, "IS_SUBSCRIPTION_PREMIUM", true);
        open();
        choose("DRIFT_DELAY", "10000");
        assertEquals(10000, PrefsHelper.getIntPref(0, activity, "DRIFT_DELAY"));
    }

    @Test
    public void overlayTextPageStoresItsChoicesAndRefusesATakenCorner() {
        click("KEY_OVERLAY");
        assertTrue(page() instanceof OverlayFragment);
        assertEquals(activity.getString(R.string.preference_overlay_title), title());
        click("KEY_OVERLAY_CLOCK");
        assertTrue(page() instanceof SimpleTextClockFragment);
        assertEquals(activity.getString(R.string.o2_title_text_clock), title());

        // Font size "40" is read back as the float 40f, while the format stays a string.
        click("OVERLAY_CLOCK_IS_ENABLED");
        choose("OVERLAY_CLOCK_FONT_SIZE", "40");
        choose("OVERLAY_CLOCK_FORMAT", "hhmmss");
        assertTrue(PrefsHelper.getBooleanPref(activity, "OVERLAY_CLOCK_IS_ENABLED", false));
        assertEquals(40f, PrefsHelper.getFloatPref(activity, "OVERLAY_CLOCK_FONT_SIZE"), 0f);
        assertEquals("hhmmss", PrefsHelper.getStringPref(activity, "OVERLAY_CLOCK_FORMAT", ""));

        // The creation time (enabled) sits lower left: the clock may not go there.
        PrefsHelper.putBooleanPref(activity, "OVERLAY_CREATION_TIME_IS_ENABLED", true);
        // The refusal shows a message under the OverlayPositionListener tag and stores nothing.
        choose("OVERLAY_DISPLAY_POSITION_CLOCK", "lower_left");
        assertNotNull(message("OverlayPositionListener"));
        // The default passed here is lower_right, so this passes whether the key is unset or holds
        // lower_right; what it proves is that lower_left was not stored.
        assertEquals("lower_right", PrefsHelper.getStringPref(activity, "OVERLAY_DISPLAY_POSITION_CLOCK", "lower_right"));
        // The filename's corner is free while the filename overlay is off.
        choose("OVERLAY_DISPLAY_POSITION_CLOCK", "upper_left");
        assertEquals("upper_left", PrefsHelper.getStringPref(activity, "OVERLAY_DISPLAY_POSITION_CLOCK", ""));

        // back() goes one page up, to the overlay page rather than the top page.
        back();
        assertEquals(activity.getString(R.string.preference_overlay_title), title());
    }

    @Test
    public void weatherWidgetsNeedTheWeatherPurchase() {
        click("KEY_OVERLAY");
        click("KEY_OVERLAY_INFO_PANEL");
        assertTrue(page() instanceof WidgetInfoPanelFragment);
        // The sample image dialog lives in the page's child fragment manager, not in the
        // activity's.
        click("KEY_SHOW_SAMPLE_IMAGE");
        assertTrue(page().getChildFragmentManager().findFragmentByTag("TAG") instanceof ImageViewDialogFragment);
        choose("OVERLAY_WIDGET_INFO_PANEL_INFO_2_ITEM", "FILENAME");
        assertEquals("FILENAME", PrefsHelper.getStringPref(activity, "OVERLAY_WIDGET_INFO_PANEL_INFO_2_ITEM", ""));
        // Without the weather purchase the entry opens a message instead of the weather page, and
        // confirming it leaves the info panel page on top.
        click("KEY_WEATHER_INFORMATION");
        assertEquals(activity.getString(R.string.TOAST_WEATHER_SUBSCRIPTION), message("TAG"));
        answerConfirm("TAG", true);
        assertTrue(page() instanceof WidgetInfoPanelFragment);
        back();
        click("KEY_OVERLAY_WEATHER_FORECAST");
        click("OVERLAY_WIDGET_WEATHER_FORECAST_IS_ENABLED");
        assertEquals(activity.getString(R.string.TOAST_WEATHER_SUBSCRIPTION), message("TAG"));
        // The forecast switch is gated the same way: the message shows and the value stays false.
        assertFalse(PrefsHelper.getBooleanPref(activity, "OVERLAY_WIDGET_WEATHER_FORECAST_IS_ENABLED", false));
        answerConfirm("TAG", true);

        // With IS_ENABLE_WEATHER_FUNCTION stored and the activity rebuilt, the same switch turns
        // on and the info panel entry opens the weather page.
        PrefsHelper.putBooleanPref(activity, "IS_ENABLE_WEATHER_FUNCTION", true);
        open();
        click("KEY_OVERLAY");
        click("KEY_OVERLAY_WEATHER_FORECAST");
        click("OVERLAY_WIDGET_WEATHER_FORECAST_IS_ENABLED");
        assertTrue(PrefsHelper.getBooleanPref(activity, "OVERLAY_WIDGET_WEATHER_FORECAST_IS_ENABLED", false));
        back();
        click("KEY_OVERLAY_INFO_PANEL");
        click("KEY_WEATHER_INFORMATION");
        assertTrue(page() instanceof WeatherFragment);
    }

    @Test
    public void weatherPageChecksTheKeyAndLocationWithTheService() throws Exception {
        // The base URL is stored before the weather page opens, so every check it makes goes to
        // this local server.
        OpenWeatherMapServer server = new OpenWeatherMapServer();
        try {
            PrefsHelper.putStringPref(activity, "OPEN_WEATHER_MAP_BASE_URL", server.baseUrl());
            click("KEY_OVERLAY");
            click("KEY_OVERLAY_WEATHER");
            assertTrue(page() instanceof WeatherFragment);
            click("SUB_ACTION_LOCATION_SET");
            // Setting a location before any API key is refused with a message asking for the key.
            assertEquals(activity.getString(R.string.TOAST_ADD_YOUR_API_KEY), message("WeatherFragment"));
            answerConfirm("WeatherFragment", true);

            // A rejected key shows a failure message and leaves the stored key empty.
            type("SUB_ACTION_API_KEY_DIRECT", "TAG_DIALOG_API_KEY", "wrong-key");
            assertEquals(activity.getString(R.string.failed_to_set_api_key), message("WeatherFragment"));
            answerConfirm("WeatherFragment", true);
            assertEquals("", PrefsHelper.getStringPref(activity, "OPEN_WEATHER_MAP_API_KEY", ""));
            // The key the server accepts is stored, and a message still shows, which answerConfirm
            // closes.
            type("SUB_ACTION_API_KEY_DIRECT", "TAG_DIALOG_API_KEY", OpenWeatherMapServer.VALID_KEY);
            assertEquals(OpenWeatherMapServer.VALID_KEY, PrefsHelper.getStringPref(activity, "OPEN_WEATHER_MAP_API_KEY", ""));
            answerConfirm("WeatherFragment", true);
            // A location the server does not know is refused and nothing is stored.
            type("SUB_ACTION_LOCATION_SET", "TAG_DIALOG_LOCATION", "nowhere");
            assertEquals(activity.getString(R.string.failed_to_set_location), message("WeatherFragment"));
            assertEquals("", PrefsHelper.getStringPref(activity, "OPEN_WEATHER_MAP_LOCATION", ""));
            answerConfirm("WeatherFragment", true);
            type("SUB_ACTION_LOCATION_SET", "TAG_DIALOG_LOCATION", "Tokyo");
            assertEquals("Tokyo", PrefsHelper.getStringPref(activity, "OPEN_WEATHER_MAP_LOCATION", ""));
            choose("OPEN_WEATHER_MAP_UNITS", "IMPERIAL");
            assertEquals("IMPERIAL", PrefsHelper.getStringPref(activity, "OPEN_WEATHER_MAP_UNITS", ""));
        } finally {
            // Stops the server even when an assertion above fails.
            server.stop();
        }
    }

    /** Taps the preference, types into its text dialog, presses OK and waits for the check. */
    private void type(String key, String tag, String text) throws InterruptedException {
        click(key);
        // Text dialogs are found in the page's child fragment manager under their own tag.
        DialogFragment dialog = (DialogFragment) page().getChildFragmentManager().findFragmentByTag(tag);
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        // Steps.find returns the view in the dialog whose text is set to the typed value.
        Steps.find(alert.getWindow().getDecorView()).setText(text);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The check finishes asynchronously, so this polls up to 200 rounds of 25 ms, about 5
        // seconds, idling each time so the result can post its message; after the limit it returns
        // anyway and the caller's assertions fail.
        for (int i = 0; i < 200 && message("WeatherFragment") == null; i++) {
            Thread.sleep(25);
            idle();
        }
    }

    @Test
    public void dataManagementStartsTheSupportMailAndTheCancelPage() {
        click("KEY_DATA_MANAGEMENT");
        assertTrue(page() instanceof DataManagementFragment);
        // Each entry asks first, and only the positive answer starts an intent: a mailto SENDTO
        // here and an https VIEW for the cancel page.
        click("KEY_SEND_EMAIL");
        answerConfirm("TAG_SEND_EMAIL", true);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        click("KEY_CANCEL_SUBSCRIPTION");
        answerConfirm("TAG_OPEN_CANCEL_PAGE", true);
        Intent cancel = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, cancel.getAction());
        assertEquals("https", cancel.getData().getScheme());
    }

    @Test
    public void clearCachesRemovesOnlyTheThumbnailCaches() throws Exception {
        // A file named with the album_thumbnail_cache_ prefix must be removed, while
        // settings_backup in the same folder must survive.
        File thumbnails = new File(activity.getFilesDir(), "album_thumbnail_cache_1");
        File other = new File(activity.getFilesDir(), "settings_backup");
        assertTrue(thumbnails.createNewFile());
        assertTrue(other.createNewFile());
        PrefsHelper.putStringPref(activity, "CACHE_PHOTOS", "[]");
        click("KEY_DATA_MANAGEMENT");
        click("KEY_CLEAR_CACHE");
        assertFalse(thumbnails.exists());
        assertTrue(other.exists());
        // The default is empty, so this passes whether CACHE_PHOTOS was removed or emptied; a
        // toast follows and the top page returns.
        assertEquals("", PrefsHelper.getStringPref(activity, "CACHE_PHOTOS", ""));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof TopFragment);
    }

    @Test
    public void deleteDataKeepsTheWeatherSettings() {
        // Deleting data clears ANIMATION_TYPE but keeps the OpenWeatherMap key, and afterwards the
        // activity finishes.
        PrefsHelper.putStringPref(activity, "OPEN_WEATHER_MAP_API_KEY", "key");
        PrefsHelper.putStringPref(activity, "ANIMATION_TYPE", "slide");
        click("KEY_DATA_MANAGEMENT");
        click("KEY_DELETE_DATA");
        answerConfirm("TAG_DIALOG_REMOVE", true);
        assertEquals("key", PrefsHelper.getStringPref(activity, "OPEN_WEATHER_MAP_API_KEY", ""));
        assertEquals("", PrefsHelper.getStringPref(activity, "ANIMATION_TYPE", ""));
        assertTrue(activity.isFinishing());
    }
}
