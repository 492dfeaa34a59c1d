package app.datacollection;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

/**
 * Resolves whether data collection is on once, at construction; a value stored in
 * SharedPreferences always wins over the manifest meta-data.
 */
public final class FirebaseDataCollectionConfig {
    public final boolean dataCollectionEnabled;

    public FirebaseDataCollectionConfig(Context context, String persistenceKey) {
        boolean enabled;
        // All reads below go through this context, so prefs and package info come from the same
        // storage context.
        Context safeContext = ContextCompat.createDeviceProtectedStorageContext(context);

        // Check if value exist in SharedPreferences
        SharedPreferences sharedPreferences = safeContext.getSharedPreferences("com.google.firebase.common.prefs:" + persistenceKey, Context.MODE_PRIVATE);
        // contains() is checked first so an explicit stored false is honored, rather than being
        // masked by getBoolean's default of true.
        if (sharedPreferences.contains("firebase_data_collection_default_enabled")) {
            enabled = sharedPreferences.getBoolean("firebase_data_collection_default_enabled", true);
        } else {
            // Check if value exist in Manifest
            try {
                PackageManager packageManager = safeContext.getPackageManager();
                if (packageManager == null) {
                    // Assume it's enable if the value could not be retrieved from the Manifest.
                    enabled = true;
                } else {
                    String packageName = safeContext.getPackageName();
                    // GET_META_DATA requests the meta-data bundle; without it applicationInfo.metaData
                    // is not populated and the key would never be found.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    if (applicationInfo == null) {
                        // Assume it's enable if the value could not be retrieved from the Manifest.
                        enabled = true;
                    } else {
                        BaseBundle metaData = applicationInfo.metaData;
                        if (metaData == null) {
                            // Assume it's enable if the value could not be retrieved from the Manifest.
                            enabled = true;
                        } else if (metaData.containsKey("firebase_data_collection_default_enabled")) {
                            enabled = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                        } else {
                            // Assume it's enable if the value could not be retrieved from the Manifest.
                            enabled = true;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException unused) {
                // Assume it's enable if the value could not be retrieved from the Manifest.
                enabled = true;
            }
        }
        // Every path that cannot read a value lands on true, so the default is enabled.
        this.dataCollectionEnabled = enabled;
    }
}
