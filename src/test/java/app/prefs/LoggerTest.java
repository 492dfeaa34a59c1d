package app.prefs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentDiscoveryService;
import com.google.firebase.installations.FirebaseInstallations;

import compat.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The real Firebase Crashlytics and Installations start from the values resources. */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void crashlyticsAndInstallationsStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The registrars the library manifests declare (in case the app manifest lacks them).
        ServiceInfo info = new ServiceInfo();
        info.packageName = app.getPackageName();
        info.name = ComponentDiscoveryService.class.getName();
        Bundle meta = new Bundle();
        for (String registrar : new String[]{"com.google.firebase.ktx.FirebaseCommonKtxRegistrar",
                "com.google.firebase.crashlytics.CrashlyticsRegistrar",
                "com.google.firebase.datatransport.TransportRegistrar",
                "com.google.firebase.installations.FirebaseInstallationsRegistrar",
                "com.google.firebase.sessions.FirebaseSessionsRegistrar",
                "com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar"}) {
            meta.putString("com.google.firebase.components:" + registrar, "com.google.firebase.components.ComponentRegistrar");
        }
        info.metaData = meta;
        shadowOf(app.getPackageManager()).addOrUpdateService(info);
        for (FirebaseApp firebaseApp : FirebaseApp.getApps(app)) {
            firebaseApp.delete();
        }
        FirebaseApp.initializeApp(app);

        Logger.setCollectionEnabled(true);
        Logger.setUserId("user-1");
        Logger.setIntKey(3, "ResponseCode");
        Logger.recordException(new RuntimeException("reported"));
        Task<String> id = FirebaseInstallations.getInstance().getId();
        for (int i = 0; i < 50 && !id.isComplete(); i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(id.isSuccessful());
    }
}
