/*
 * Runs SlideshowActivity under Robolectric to check its start rules, its overlays fed by a
 * loopback weather stub, its handling of photo errors and two-factor sign-in, and its settings
 * read at each start. The shared helpers are selectAlbum, which saves an album and locks the
 * keyguard, and open, which builds a fully started activity and records it in OPENED.
 * closeSlideshows walks OPENED after each test so that running workers stop. await polls a
 * condition while idling the main looper, because stub answers and posted work only arrive there.
 * freshViewModelFactory must run before any activity is built, because each Robolectric test gets
 * a new Application.
 */
package com.prirator.slideshow_icloud.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import app.cloud.api.LoginResult;
import app.cloud.api.LoginStatus;
import app.slideshow.TaskEvent;
import app.slideshow.TaskType;
import app.prefs.PrefsHelper;
import common.AppContainer;
import app.slideshow.data.Album;
import app.slideshow.data.Picture;
import app.ui.binding.DetailTextBinding;
import app.ui.binding.WeatherForecastBinding;
import app.ui.binding.WeatherInfoBinding;

import com.prirator.slideshow_icloud.LoginActivity;
import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_icloud.SwitchSettingsActivity;
import com.prirator.slideshow_lib.ui.dialog.EditTextDialogFragment;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import slideshow.viewmodel.SlideshowViewModel;
import stubs.openweathermap.OpenWeatherMapServer;

/** The slideshow screen: start rules, overlays with the weather, and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class SlideshowJobsTest {

    /**
     * Saves a single album as the selection, so the activity does not send the user to settings,
     * and then locks the keyguard.
     */
    static void selectAlbum(Application app) {
        ArrayList<Album> albums = new ArrayList<>();
        albums.add(new Album("ALBUM-1", "Trip", 3, "", "", "CPLContainerRelationLiveByAssetDate", "CPLContainerRelationNotDeletedByAssetDate:ALBUM-1"));
        PrefsHelper.saveSelectedAlbums(app, albums);
        lockedScreen(app);
    }

    /** The slideshow asks to dismiss the keyguard without a callback; Robolectric needs it locked for that. */
    static void lockedScreen(Application app) {
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
    }

    /**
     * Tries at most 400 rounds of 25 ms, which is about 10 s. Each round idles the main looper so
     * that posted callbacks run, and the final assertion fails the test if the condition never
     * held.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * AndroidX keeps one view model factory, holding the Application it was first made with; under
     * Robolectric every test has a new Application, so the factory is made again for this one.
     */
    @Before
    public void freshViewModelFactory() {
        // Clearing the static field makes the next view model request build a factory bound to
        // this test's Application.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    /**
     * Static, so that helpers called from SlideshowShowTest register their activities here too.
     * closeSlideshows empties it.
     */
    private static final ArrayList<ActivityController<SlideshowActivity>> OPENED = new ArrayList<>();

    /** The slideshow started as the system starts it; closed after the test (its workers stop). */
    static ActivityController<SlideshowActivity> open() {
        // setup() runs create, start and resume, the same steps the system takes when it launches
        // the activity.
        ActivityController<SlideshowActivity> controller = Robolectric.buildActivity(SlideshowActivity.class).setup();
        OPENED.add(controller);
        return controller;
    }

    @After
    public void closeSlideshows() {
        // An activity that already left RESUMED, such as one that finished itself, is only stopped
        // and destroyed. Pause is applied only when the lifecycle is at least RESUMED, so the
        // steps stay in order.
        for (ActivityController<SlideshowActivity> controller : OPENED) {
            Lifecycle.State state = controller.get().getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                controller.pause();
            }
            controller.stop().destroy();
        }
        OPENED.clear();
    }

    @Test
    public void noSelectedAlbumsOpensSettings() {
        // Only create() is run and no album is saved, so the activity starts the settings screen
        // and finishes during creation.
        SlideshowActivity activity = Robolectric.buildActivity(SlideshowActivity.class).create().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SwitchSettingsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void overlaysFromPrefsShowTheWeatherOfTheStub() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File data = File.createTempFile("weather", ".txt");
        // The stub reads its API key, one place and one reading from this file. The key matches
        // the one written to prefs below.
        Files.write(data.toPath(), ("key user-key\nplace Tokyo|JP|35.6895|139.6917|32400\n"
                + "reading 20.0|18.0|25.0|50|0.0|01d|clear sky\n").getBytes(StandardCharsets.UTF_8));
        OpenWeatherMapServer weather = new OpenWeatherMapServer(data);
        try {
            selectAlbum(app);
            // Both weather URLs point at the loopback stub, so no real service is contacted.
            PrefsHelper.putStringPref(app, "OPEN_WEATHER_MAP_BASE_URL", weather.baseUrl());
            PrefsHelper.putStringPref(app, "OPEN_WEATHER_MAP_ICON_URL", weather.iconUrl());
            PrefsHelper.putStringPref(app, "OPEN_WEATHER_MAP_API_KEY", "user-key");
            PrefsHelper.putBooleanPref(app, "IS_ENABLE_WEATHER_FUNCTION", true);
            // With IMPERIAL units the Celsius readings are shown in Fahrenheit.
            PrefsHelper.putStringPref(app, "OPEN_WEATHER_MAP_UNITS", "IMPERIAL");
            PrefsHelper.putBooleanPref(app, "OVERLAY_CLOCK_IS_ENABLED", true);
            PrefsHelper.putStringPref(app, "OVERLAY_DISPLAY_POSITION_CLOCK", "upper_left");
            PrefsHelper.putBooleanPref(app, "OVERLAY_WIDGET_INFO_PANEL_IS_ENABLED", true);
            PrefsHelper.putBooleanPref(app, "OVERLAY_WIDGET_WEATHER_FORECAST_IS_ENABLED", true);
            PrefsHelper.putStringPref(app, "OVERLAY_WIDGET_WEATHER_FORECAST_DISPLAY_POSITION", "lower_right");

            SlideshowActivity activity = open().get();
            assertFalse(activity.isFinishing());
            assertNotNull(activity.weatherBinding);
            WeatherInfoBinding panel = activity.weatherBinding;
            WeatherForecastBinding forecast = activity.tileListBinding;
            // The weather arrives asynchronously from the stub, so the test waits until both the
            // forecast and the panel have text.
            await(() -> forecast.fourthLabelView.getText().length() > 0 && panel.temperatureView.getText().length() > 0);

            // The forecast's first entry is the current weather: 20 °C shown in Fahrenheit.
            assertEquals("Tokyo ,JP", panel.cityView.getText().toString());
            // 20 °C × 9/5 + 32 = 68 °F.
            assertEquals("68\u00b0", panel.temperatureView.getText().toString());
            // The high of 25 °C gives 77 °F. The low of 18 °C gives 64.4 °F, which is shown as 64.
            assertEquals("77\u00b0/64\u00b0", forecast.firstValueView.getText().toString());
            RelativeLayout contents = activity.bindingFullscreenImageBinding.getMainContents();
            TextClock clock = null;
            // Scans the overlay children for the clock view. If more than one matched, the last
            // one would be kept.
            for (int i = 0; i < contents.getChildCount(); i++) {
                if (contents.getChildAt(i) instanceof TextClock) {
                    clock = (TextClock) contents.getChildAt(i);
                }
            }
            assertNotNull(clock);
            RelativeLayout.LayoutParams clockAt = (RelativeLayout.LayoutParams) clock.getLayoutParams();
            // getRule returns 0 when a rule is not set, so an upper_left clock carries no bottom
            // alignment.
            assertEquals(0, clockAt.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
            RelativeLayout.LayoutParams forecastAt = (RelativeLayout.LayoutParams) forecast.getRoot().getLayoutParams();
            assertTrue(forecastAt.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) != 0);
            // Either the RIGHT rule or the END rule is accepted as placing the forecast at the
            // right edge.
            assertTrue(forecastAt.getRule(RelativeLayout.ALIGN_PARENT_RIGHT) != 0 || forecastAt.getRule(RelativeLayout.ALIGN_PARENT_END) != 0);

            // No saved iCloud session: the sign-in is lost and the login screen is asked for.
            Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        } finally {
            // Stopped in finally so the stub's port is freed even when an assertion fails.
            weather.stop();
        }
    }

    @Test
    public void photoErrorsFinishOrMarkTheAlbums() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        selectAlbum(app);
        // Port 0 lets the system pick a free port, which is read back when building the base URL.
        // A backlog of 0 means the system default.
        HttpServer photos = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        photos.createContext("/", exchange -> {
            byte[] body = "{\"error\":\"refused\"}".getBytes(StandardCharsets.UTF_8);
            // Any path that contains "429" gets 429. Every other path, including the "403/" ones
            // used below, gets 403.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().contains("429") ? 429 : 403, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        photos.start();
        String base = "http://127.0.0.1:" + photos.getAddress().getPort() + "/";
        try {
            // Five 403 answers in a row: the albums are marked for an update and the settings open.
            SlideshowActivity activity = open().get();
            SlideshowViewModel viewModel = activity.getViewModel();
            for (int i = 0; i < 5; i++) {
                viewModel.getPhotoList().add(new Picture("p" + i, "IMAGE", base + "403/p.jpg", "p.jpg", "", "", ""));
            }
            SlideshowActivity first = activity;
            // Each poll calls loadNext again. The five queued 403 pictures are consumed across
            // these calls until the activity finishes.
            await(() -> {
                viewModel.loadNext();
                return first.isFinishing();
            });
            // The default of false means a true value here was actually written by the error
            // handling.
            assertTrue(PrefsHelper.getBooleanPref(app, PrefsHelper.ALBUMS_NEED_UPDATE, false));
            assertEquals(SwitchSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            // 429: the slideshow ends with the API-limit message.
            activity = open().get();
            // A single 429 answer is enough to end the slideshow.
            activity.getViewModel().getPhotoList().add(new Picture("q", "IMAGE", base + "429/q.jpg", "q.jpg", "", "", ""));
            activity.getViewModel().loadNext();
            await(activity::isFinishing);
            assertEquals(app.getString(R.string.notify_error_api_limit), ShadowToast.getTextOfLatestToast());
        } finally {
            photos.stop(0);
        }
    }

    @Test
    public void twoFactorRequestShowsTheCodeDialogAndPauseTellsTheMainScreens() {
        Application app = RuntimeEnvironment.getApplication();
        selectAlbum(app);
        ActivityController<SlideshowActivity> controller = open();
        SlideshowActivity activity = controller.get();
        // A two-factor result carries null in place of further data. Idling the looper lets the
        // dialog transaction commit before the lookup.
        activity.getViewModel().handleLoginResult(new LoginResult(LoginStatus.TWO_FACTOR_AUTH, null));
        shadowOf(Looper.getMainLooper()).idle();
        EditTextDialogFragment dialog = (EditTextDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG");
        assertNotNull(dialog);
        assertEquals(app.getString(R.string.slideshow_two_factor_title), dialog.requireArguments().getString("TAG_TITLE"));
        assertFalse(dialog.isCancelable());
        // Pausing the slideshow is expected to set the shared app's ready flag, which the main
        // screens observe.
        controller.pause();
        assertTrue(AppContainer.getSlideshowApp().ready);
    }

    @Test
    public void queuedPictureRestartsStalledSlideshow() {
        Application app = RuntimeEnvironment.getApplication();
        // The view model is built on its own, with no activity around it.
        SlideshowViewModel viewModel = new SlideshowViewModel(app);
        // Nothing queued: the step stalls and waits for pictures.
        viewModel.setWaitingForPhotos(false);
        viewModel.loadNext();
        assertTrue(viewModel.getWaitingForPhotos());
        viewModel.getPhotoList().add(new Picture("id1", "PHOTO", "https://127.0.0.1/p.jpg", "p.jpg", "", "", ""));
        // postValue delivers on the main thread, so the looper must idle before the ready event
        // can be read.
        viewModel.taskEvents.postValue(new TaskEvent(TaskType.START_RUNNABLE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, viewModel.getReadyEvent().getValue());
    }

    /** The creation time that the slideshow's overlay shows for its first picture. */
    private static String creationTime(SlideshowActivity activity) throws InterruptedException {
        // The creation-time overlay is expected to be the first child of the main contents. The
        // wait covers the picture loading asynchronously.
        RelativeLayout contents = activity.bindingFullscreenImageBinding.getMainContents();
        DetailTextBinding overlay = DataBindingUtil.getBinding(contents.getChildAt(0));
        await(() -> ((TextView) overlay.titleSwitcher.getCurrentView()).getText().length() > 0);
        return ((TextView) overlay.titleSwitcher.getCurrentView()).getText().toString();
    }

    @Test
    public void keepScreenOnAndCreationTimeFormatFollowTheSettingsAtEachStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The demo account's sample photos: the first was taken 2021-05-01 06:12:00.
        PrefsHelper.putStringPref(app, "ACCOUNT_NAME", "demo-account@mail.example");
        selectAlbum(app);
        // A fixed order makes the first picture, and so its creation time, the same on every run.
        PrefsHelper.putStringPref(app, "DISPLAY_ORDER", "fixed");
        PrefsHelper.putBooleanPref(app, "OVERLAY_CREATION_TIME_IS_ENABLED", true);
        SlideshowActivity first = open().get();
        // No IS_KEEP_SCREEN_ON value is stored yet, so this checks the default: the keep-screen-on
        // flag is set on the window.
        assertTrue((first.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        String shown = creationTime(first);
        // The pattern matches a time with seconds, such as 6:12:00. The shown text is passed as
        // the failure message.
        assertFalse(shown, shown.matches(".*\\d:\\d\\d:\\d\\d.*"));
        // Closes the first slideshow and clears OPENED before the settings change, so the second
        // start reads the new values.
        closeSlideshows();

        // Keep screen on off and a format with seconds, both set between two slideshows.
        PrefsHelper.putStringPref(app, "IS_KEEP_SCREEN_ON", "DISABLE");
        PrefsHelper.putStringPref(app, "OVERLAY_CREATION_TIME_FORMAT", "yyyymmddhhmmss");
        SlideshowActivity second = open().get();
        // With DISABLE the FLAG_KEEP_SCREEN_ON bit is clear, so the masked value is 0.
        assertEquals(0, second.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        shown = creationTime(second);
        assertTrue(shown, shown.matches(".*\\d:\\d\\d:\\d\\d.*"));
    }
}
