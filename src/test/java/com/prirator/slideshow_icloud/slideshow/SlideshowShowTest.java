/*
 * Plays a selected iCloud album end to end against loopback iCloud and weather stubs, with native
 * graphics so that real bitmaps are drawn. photo writes gradient PNG files into a temporary album
 * folder, and selectTripAlbum signs in through ICloudHelper and saves the Trip album as the
 * selection. The test then opens the slideshow through SlideshowJobsTest's helpers and advances
 * the main looper's clock by the slide interval to step through the pictures. screenshot renders
 * the window at 1280×720 after the fade-ins finish.
 */
package com.prirator.slideshow_icloud.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelKt;

import app.cloud.api.AlbumCallbacks;
import app.cloud.api.LoginResult;
import app.cloud.api.LoginStatus;
import app.cloud.api.ICloudHelper;
import app.model.PhotoIndexItem;
import app.slideshow.Status;
import app.slideshow.StatusEvent;
import app.prefs.PrefsHelper;
import app.slideshow.data.Album;
import app.slideshow.data.Picture;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import slideshow.viewmodel.SlideshowViewModel;
import stubs.icloud.ICloudServer;
import stubs.openweathermap.OpenWeatherMapServer;

/**
 * Job 11 end to end: the iCloud stub serves an album of three photos and one video; the slideshow
 * signs in with the saved session, loads the photo pages and shows the landscape photos one after
 * another (MEDIA_ORIENTATION), then plays the video muted. Its window with the overlays goes to
 * target/slideshow-overlays.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideshowShowTest {
    /**
     * Holds the album folder and its files, and removes them after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Fills the image with a diagonal gradient: shade is 1 at (0, 0) and falls toward 0.5. For the
     * 320×200 sea photo, the corner (319, 199) gets 1 − 0.5 × 518/520 ≈ 0.502, so (70, 140, 230)
     * becomes about (35, 70, 115).
     */
    private static void photo(File file, int width, int height, Color color, long time) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float shade = 1f - 0.5f * (x + y) / (width + height);
                image.setRGB(x, y, new Color((int) (color.getRed() * shade), (int) (color.getGreen() * shade),
                        (int) (color.getBlue() * shade)).getRGB());
            }
        }
        ImageIO.write(image, "png", file);
        // Sets the file's modification time to the given milliseconds. The test passes times one
        // second apart for each file.
        file.setLastModified(time);
    }

    @Test
    public void selectedAlbumPlaysPhotosThenVideo() throws Exception {
        // The @Before of SlideshowJobsTest does not run for this class, so the factory reset is
        // called by hand.
        new SlideshowJobsTest().freshViewModelFactory();
        Application app = RuntimeEnvironment.getApplication();
        File trip = new File(tmp.newFolder("albums"), "Trip");
        trip.mkdirs();
        long t = 1_700_000_000_000L;
        photo(new File(trip, "a-sea.png"), 320, 200, new Color(70, 140, 230), t);
        // 200×320 is portrait, so LANDSCAPE_ONLY is expected to skip it. The two other photos are
        // wider than they are tall.
        photo(new File(trip, "b-tower.png"), 200, 320, new Color(230, 120, 60), t + 1000);
        photo(new File(trip, "c-field.png"), 320, 180, new Color(90, 200, 90), t + 2000);
        File video = new File(trip, "d-clip.mp4");
        // The video content is plain text. The test only checks that it is fetched to a non-empty
        // file and that the prepared listener mutes playback.
        Files.write(video.toPath(), "not a real movie".getBytes(StandardCharsets.UTF_8));
        video.setLastModified(t + 3000);
        // The stub is given the account credentials and the folder that contains Trip. The album
        // looked up later is titled Trip.
        ICloudServer icloud = new ICloudServer("me@example.com", "secret", null, trip.getParentFile());
        icloud.start();
        OpenWeatherMapServer weather = new OpenWeatherMapServer();
        try {
            PrefsHelper.putStringPref(app, "ICLOUD_AUTH_BASE_URL", icloud.authBaseUrl());
            PrefsHelper.putStringPref(app, "ICLOUD_SETUP_BASE_URL", icloud.setupBaseUrl());
            PrefsHelper.putStringPref(app, "OPEN_WEATHER_MAP_BASE_URL", weather.baseUrl());
            PrefsHelper.putStringPref(app, "OPEN_WEATHER_MAP_ICON_URL", weather.iconUrl());
            PrefsHelper.putStringPref(app, "OPEN_WEATHER_MAP_API_KEY", OpenWeatherMapServer.VALID_KEY);
            PrefsHelper.putBooleanPref(app, "IS_ENABLE_WEATHER_FUNCTION", true);
            // Builds keys such as OVERLAY_CLOCK_IS_ENABLED, one for each of the four overlays.
            for (String overlay : new String[]{"CLOCK", "FILENAME", "WIDGET_INFO_PANEL", "WIDGET_WEATHER_FORECAST"}) {
                PrefsHelper.putBooleanPref(app, "OVERLAY_" + overlay + "_IS_ENABLED", true);
            }
            PrefsHelper.putStringPref(app, "OVERLAY_WIDGET_INFO_PANEL_INFO_1_ITEM", "FILENAME");
            PrefsHelper.putStringPref(app, "OVERLAY_WIDGET_WEATHER_FORECAST_BACKGROUND", "GRAY");
            PrefsHelper.putStringPref(app, "DISPLAY_ORDER", "fixed");
            // Interval timers on: slides change every 3 s.
            PrefsHelper.putBooleanPref(app, "DRIFT_DELAY_IS_TIMER", true);
            PrefsHelper.putStringPref(app, "ANIMATION_TYPE", "fade");
            PrefsHelper.putStringPref(app, "MEDIA_ORIENTATION", "LANDSCAPE_ONLY");
            // Must run after the iCloud URLs are stored, because it signs in against the stub.
            selectTripAlbum(app);
            // selectTripAlbum does not lock the screen the way selectAlbum does, so the lock is
            // set here.
            SlideshowJobsTest.lockedScreen(app);

            SlideshowActivity activity = SlideshowJobsTest.open().get();
            SlideshowViewModel viewModel = activity.getViewModel();
            SlideshowJobsTest.await(() -> viewModel.getCachedPicture() != null && !activity.bindingFullscreenImageBinding.isFullscreen());
            assertEquals("a-sea.png", viewModel.getCachedPicture().filename);
            // Waits for the forecast text and the shown image drawable, so the screenshot contains
            // both.
            SlideshowJobsTest.await(() -> activity.tileListBinding.firstValueView.getText().length() > 0
                    && ((ImageView) activity.bindingFullscreenImageBinding.firstSwitcher.getCurrentView()).getDrawable() != null);
            screenshot(activity);

            // After the interval the next landscape photo shows: the portrait one is left out.
            Bitmap first = activity.bindingFullscreenImageBinding.firstBitmap;
            // Advancing the clock by 3 s matches the interval timer and triggers the next slide.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            SlideshowJobsTest.await(() -> activity.bindingFullscreenImageBinding.firstBitmap != first);
            assertEquals("c-field.png", viewModel.getCachedPicture().filename);
            Bitmap shown = activity.bindingFullscreenImageBinding.firstBitmap;
            // c-field.png is 320×180, so its bitmap is wider than it is tall.
            assertTrue(shown.getWidth() > shown.getHeight());

            // Then the video plays in the VideoView, muted (VIDEO_VOLUME OFF).
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            SlideshowJobsTest.await(() -> activity.videoView.getVisibility() == View.VISIBLE);
            assertEquals("d-clip.mp4", viewModel.getCachedPicture().filename);
            assertTrue(new File(viewModel.getVideoPath()).length() > 0);
            // A player with set video dimensions is handed to the activity's prepared listener by
            // hand, and the test then reads the volume the listener applied.
            MediaPlayer player = new MediaPlayer();
            ReflectionHelpers.setField(shadowOf(player), "videoWidth", 640);
            ReflectionHelpers.setField(shadowOf(player), "videoHeight", 360);
            shadowOf(activity.videoView).getOnPreparedListener().onPrepared(player);
            assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        } finally {
            // Runs in finally so the activities and both stubs are stopped even when an assertion
            // fails.
            new SlideshowJobsTest().closeSlideshows();
            icloud.stop();
            weather.stop();
        }
    }

    /** What the album picker leaves behind: a saved session and the chosen album in SELECTED_ALBUMS. */
    private static void selectTripAlbum(Application app) throws Exception {
        // Collects every status name from both callbacks. The wait below looks for DONE or ERROR
        // in it.
        ArrayList<String> done = new ArrayList<>();
        // A one-element array lets the anonymous callbacks reach the helper, which is only
        // assigned after they are created.
        ICloudHelper[] helper = new ICloudHelper[1];
        helper[0] = new ICloudHelper(app, new AlbumCallbacks() {
            @Override
            public void handleResponse(StatusEvent event) {
                done.add(event.status.name());
            }

            @Override
            public void handleLoginResult(LoginResult result) {
                done.add(result.status.name());
                // The albums are fetched only after a successful sign-in. Any other login status
                // just gets recorded.
                if (result.status == LoginStatus.SUCCESS) {
                    helper[0].fetchAlbums();
                }
            }

            @Override
            public void onPictureIndexItem(StatusEvent event, PhotoIndexItem item, ArrayList<Picture> pictures) {
            }
        }, kotlinx.coroutines.GlobalScope.INSTANCE);
        helper[0].signIn("me@example.com", "secret");
        // An ERROR also ends the wait. The size check below then fails, because no Trip album was
        // fetched.
        SlideshowJobsTest.await(() -> done.contains(Status.DONE.name()) || done.contains(Status.ERROR.name()));
        ArrayList<Album> selected = new ArrayList<>();
        for (Album album : helper[0].fetchedAlbums) {
            if ("Trip".equals(album.title)) {
                selected.add(album);
            }
        }
        assertEquals(1, selected.size());
        PrefsHelper.saveSelectedAlbums(app, selected);
    }

    private static void screenshot(SlideshowActivity activity) throws Exception {
        // The first frame starts the 1.2 s fade-ins; the picture is taken when they are done.
        draw(activity);
        // Two seconds of clock time outlast the 1.2 s fade-ins begun by the first draw.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        try (FileOutputStream out = new FileOutputStream(new File("target", "slideshow-overlays.png"))) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            draw(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Bitmap draw(SlideshowActivity activity) {
        View root = activity.getWindow().getDecorView();
        // Measuring with EXACTLY specs and laying out at 1280×720 fixes the window size, so the
        // rendering does not depend on the emulated screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
