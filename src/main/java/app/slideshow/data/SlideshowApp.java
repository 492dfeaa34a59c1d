package app.slideshow.data;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * Application subclass; instance is set when the application is created. The ready flag makes the
 * main screens skip the auto-start once.
 */
public final class SlideshowApp extends Application {

    public boolean ready;
    public static SlideshowApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Firebase options come from the values resources (google_app_id, google_api_key, project_id).
        FirebaseApp.initializeApp(this);
    }
}
