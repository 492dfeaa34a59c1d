/*
 * Drives the weather setup step against an OpenWeatherMapServer whose base URL is stored in
 * preferences before each test; the server is stopped after each test. A typed key or location
 * goes through a text dialog owned by the step. Checking it is asynchronous, so tests wait for the
 * step to close or for a message under TAG. The QR path works through a Firestore document held by
 * the step: the tests listen to it and write into it, covering waiting, timeout, cancel and
 * success.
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
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import app.prefs.PrefsHelper;

import com.google.firebase.firestore.DocumentSnapshot;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetStepForWeatherFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetStepForWeatherTempUnitsFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetWeatherForecastStepForEnableFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetWeatherForecastStepFragment;
import com.prirator.slideshow_lib.ui.dialog.SetAPIKeyDialogFragment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.openweathermap.OpenWeatherMapServer;

/** Weather setup (job 21): API key typed or sent by QR code, location, units; checked against the OpenWeatherMap stub. */
@RunWith(RobolectricTestRunner.class)
public class TvWeatherSetupTest {
    /**
     * Tag of the message dialogs the weather step shows, read through Steps.message and closed
     * with the positive button.
     */
    private static final String TAG = "SetOverlayWidgetStepForWeatherFragment";
    /**
     * Created for each test and stopped after it, so no server outlives its test.
     */
    private OpenWeatherMapServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = new OpenWeatherMapServer();
        context = RuntimeEnvironment.getApplication();
        // Points the app's weather requests at this server's URL.
        PrefsHelper.putStringPref(context, "OPEN_WEATHER_MAP_BASE_URL", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The key and location dialogs are children of the step, not of the activity, so they are
     * looked up in its child fragment manager.
     */
    private static DialogFragment dialog(SetOverlayWidgetStepForWeatherFragment step, String tag) {
        return (DialogFragment) step.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void typedKeyAndLocationAreCheckedAndSaved() throws Exception {
        // Without this flag, action 1 of the forecast step shows the purchase message instead of
        // opening the enable step, as the jobs test shows.
        PrefsHelper.putBooleanPref(context, "IS_ENABLE_WEATHER_FUNCTION", true);
        Steps s = new Steps();
        s.open(new SetOverlayWidgetWeatherForecastStepFragment());
        assertTrue(s.click(1) instanceof SetOverlayWidgetWeatherForecastStepForEnableFragment);
        // Action 4 of the enable step opens the weather settings step.
        SetOverlayWidgetStepForWeatherFragment step = (SetOverlayWidgetStepForWeatherFragment) s.click(4);

        // Sub-action 3 opens the typed-key dialog; once the server accepts the key, it is stored,
        // the step closes and a message is left under TAG.
        s.clickSub(3);
        Steps.type(dialog(step, "TAG_DIALOG_API_KEY"), OpenWeatherMapServer.VALID_KEY);
        Steps.await(() -> !(s.current() instanceof SetOverlayWidgetStepForWeatherFragment));
        assertEquals(OpenWeatherMapServer.VALID_KEY, PrefsHelper.getStringPref(context, "OPEN_WEATHER_MAP_API_KEY", ""));
        assertNotNull(s.message(TAG));

        step = (SetOverlayWidgetStepForWeatherFragment) s.click(4);
        s.clickSub(6);
        Steps.type(dialog(step, "TAG_DIALOG_LOCATION"), "Tokyo");
        Steps.await(() -> !(s.current() instanceof SetOverlayWidgetStepForWeatherFragment));
        assertEquals("Tokyo", PrefsHelper.getStringPref(context, "OPEN_WEATHER_MAP_LOCATION", ""));
        // The latitude is stored as the raw bits of a double in a long, so it is decoded with
        // Double.longBitsToDouble; 35.6895 must match within 1e-6.
        long latitude = PreferenceManager.getDefaultSharedPreferences(context).getLong("OPEN_WEATHER_MAP_LOCATION_LATITUDE", 0);
        assertEquals(35.6895, Double.longBitsToDouble(latitude), 1e-6);

        s.click(4);
        // Action 7 of the weather step opens the temperature units step.
        assertTrue(s.click(7) instanceof SetOverlayWidgetStepForWeatherTempUnitsFragment);
    }

    @Test
    public void invalidKeyAndLocationAreRefused() throws Exception {
        Steps s = new Steps();
        SetOverlayWidgetStepForWeatherFragment step = (SetOverlayWidgetStepForWeatherFragment) s.open(new SetOverlayWidgetStepForWeatherFragment());
        // No key yet: the location cannot be checked.
        s.clickSub(6);
        assertEquals(context.getString(2131886428), s.message(TAG));
        Steps.press((DialogFragment) s.fm.findFragmentByTag(TAG), BUTTON_POSITIVE);

        s.clickSub(3);
        // The server rejects "wrong-key": a message appears and the key preference stays empty.
        Steps.type(dialog(step, "TAG_DIALOG_API_KEY"), "wrong-key");
        Steps.await(() -> s.message(TAG) != null);
        assertEquals(context.getString(2131886443), s.message(TAG));
        assertEquals("", PrefsHelper.getStringPref(context, "OPEN_WEATHER_MAP_API_KEY", ""));
        Steps.press((DialogFragment) s.fm.findFragmentByTag(TAG), BUTTON_POSITIVE);

        // A valid key is stored directly, and the step is popped and opened again so that it
        // starts with that key.
        PrefsHelper.putStringPref(context, "OPEN_WEATHER_MAP_API_KEY", OpenWeatherMapServer.VALID_KEY);
        s.fm.popBackStack();
        Steps.idle();
        step = (SetOverlayWidgetStepForWeatherFragment) s.open(new SetOverlayWidgetStepForWeatherFragment());
        s.clickSub(6);
        // "nowhere" is not found by the server, so the location stays empty and the step remains
        // current.
        Steps.type(dialog(step, "TAG_DIALOG_LOCATION"), "nowhere");
        Steps.await(() -> s.message(TAG) != null);
        assertEquals(context.getString(2131886444), s.message(TAG));
        assertEquals("", PrefsHelper.getStringPref(context, "OPEN_WEATHER_MAP_LOCATION", ""));
        assertTrue(s.current() instanceof SetOverlayWidgetStepForWeatherFragment);
    }

    @Test
    public void keySentByQrCodeIsTakenAndTheWaitTimesOut() {
        Steps s = new Steps();
        SetOverlayWidgetStepForWeatherFragment step = (SetOverlayWidgetStepForWeatherFragment) s.open(new SetOverlayWidgetStepForWeatherFragment());
        // Holds the latest snapshot seen by the listeners under the single key "doc".
        Map<String, DocumentSnapshot> seen = new HashMap<>();

        // The phone opened the link and is writing: the dialog waits, and after 300 s gives up.
        s.clickSub(2);
        assertNotNull(dialog(step, "TAG_DIALOG_API_KEY"));
        // The listener is added after the dialog opens, and its first snapshot shows the "waiting"
        // value written on opening.
        step.apiKeyDocument.addSnapshotListener((snapshot, e) -> seen.put("doc", snapshot));
        Steps.idle();
        assertEquals("waiting", seen.get("doc").get("apikey"));
        write(step, "updating");
        // After 299 s there is no timeout message; 2 s more makes 301 s, past the 300 s limit, so
        // the message appears under DismissCallback, the dialog closes and the document is
        // deleted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(299));
        assertNull(s.message("DismissCallback"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(context.getString(2131886452), s.message("DismissCallback"));
        assertNull(dialog(step, "TAG_DIALOG_API_KEY"));
        assertFalse(seen.get("doc").exists());

        // Cancel deletes the document.
        s.clickSub(2);
        // Opening the dialog again writes the document anew.
        step.apiKeyDocument.addSnapshotListener((snapshot, e) -> seen.put("doc", snapshot));
        Steps.idle();
        assertTrue(seen.get("doc").exists());
        Steps.press((SetAPIKeyDialogFragment) dialog(step, "TAG_DIALOG_API_KEY"), BUTTON_POSITIVE);
        assertFalse(seen.get("doc").exists());

        // The key written by the phone is stored and the step closes.
        s.clickSub(2);
        step.apiKeyDocument.addSnapshotListener((snapshot, e) -> seen.put("doc", snapshot));
        // A key written into the document is stored as the API key; the document is then deleted
        // and the step closes.
        write(step, "key-from-phone");
        assertEquals("key-from-phone", PrefsHelper.getStringPref(context, "OPEN_WEATHER_MAP_API_KEY", ""));
        assertFalse(seen.get("doc").exists());
        assertFalse(s.current() instanceof SetOverlayWidgetStepForWeatherFragment);
    }

    /**
     * Replaces the document with a single "apikey" field and idles the looper, so snapshot
     * listeners and the step react before the caller checks.
     */
    private static void write(SetOverlayWidgetStepForWeatherFragment step, String apiKey) {
        Map<String, Object> document = new HashMap<>();
        document.put("apikey", apiKey);
        step.apiKeyDocument.set(document);
        Steps.idle();
    }
}
