package start;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.prefs.PrefsHelper;
import stubs.icloud.ICloudServer;
import stubs.openweathermap.OpenWeatherMapServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start on the Robolectric host: `mvn -B test -Dtest=Start -Dmode=tv|phone`.
 * Resolves the launcher activity from the manifest as Android does (LEANBACK_LAUNCHER in TV mode, with the
 * television ui mode in the qualifiers and the UiModeManager, as a TV reports it, and the leanback feature;
 * LAUNCHER on a phone), starts it under SlideshowApp, and writes what its window shows to target/start-MODE.png. The app's outside services are the stubs, started
 * on loopback first: the iCloud stub (account -Daccount, password -Dpassword, two-factor code -Dcode, albums
 * from the folder -Dalbums) and the OpenWeatherMap stub with its built-in data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // The mode defaults to tv. Any other value runs the phone path.
        boolean tv = "tv".equals(System.getProperty("mode", "tv"));
        File albums = new File(System.getProperty("albums", "target/start-albums"));
        // Creates the albums folder if it is missing, so the stub has a folder to read even when
        // -Dalbums is not given.
        albums.mkdirs();
        ICloudServer icloud = new ICloudServer(System.getProperty("account", "me@example.com"),
                System.getProperty("password", "secret"), System.getProperty("code", "123456"), albums);
        icloud.start();
        OpenWeatherMapServer weather = new OpenWeatherMapServer();
        // The stub URLs are stored before the launcher activity is built.
        PrefsHelper.putStringPref(RuntimeEnvironment.getApplication(), "ICLOUD_AUTH_BASE_URL", icloud.authBaseUrl());
        PrefsHelper.putStringPref(RuntimeEnvironment.getApplication(), "ICLOUD_SETUP_BASE_URL", icloud.setupBaseUrl());
        PrefsHelper.putStringPref(RuntimeEnvironment.getApplication(), "OPEN_WEATHER_MAP_BASE_URL", weather.baseUrl());
        PrefsHelper.putStringPref(RuntimeEnvironment.getApplication(), "OPEN_WEATHER_MAP_ICON_URL", weather.iconUrl());
        if (tv) {
            // The qualifiers are set before the activity is built, so it starts with a television
            // configuration. The feature and the UiModeManager mode match what a TV reports.
            RuntimeEnvironment.setQualifiers("+television");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
            shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                    .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN)
                .addCategory(tv ? Intent.CATEGORY_LEANBACK_LAUNCHER : Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // The first match is taken. With no matching launcher activity, get(0) throws
        // IndexOutOfBoundsException.
        String name = found.get(0).activityInfo.name;
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        // The launch intent carries the class name, so the activity receives the intent it was
        // resolved from.
        Activity activity = Robolectric.buildActivity(cls, launch.setClassName(RuntimeEnvironment.getApplication(), name))
                .setup().get();
        // Runs work posted during setup before the window is drawn.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // Landscape 1280×720 for TV, portrait 720×1280 for phone. The window is measured and laid
        // out exactly, since nothing on the host does that.
        int width = tv ? 1280 : 720, height = tv ? 720 : 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Under a Maven run the target folder exists. Without it, the stream fails to open.
        File out = new File("target", "start-" + (tv ? "tv" : "phone") + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Started " + name + "; its window is in " + out.getAbsolutePath());
    }
}
