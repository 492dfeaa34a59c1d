/*
 * Resolves a sampling rate from two settings sources: the app's manifest meta-data first, then a
 * config event sink backed by a preferences store. Both sources are built once, at construction.
 * sampleRate reads them in priority order. refreshSampleRate asks the primary source to fetch
 * configs, then the fallback.
 */
package app.config

import app.callback.ConfigCallback
import app.core.FirebaseApp
import app.datastore.preferencesDataStore
import app.events.EventSource
import app.process.AppInfoFactory
import app.process.PreferencesSerializer
import app.settings.MetadataGeneratorHelper

import android.content.Context
import android.os.Bundle

import kotlin.coroutines.CoroutineContext

class SampleRateProvider(
    firebaseApp: FirebaseApp,
    primaryConfig: CoroutineContext,
    fallbackConfig: CoroutineContext,
    eventSource: EventSource
) {

    private val primarySource: SettingsSource
    private val fallbackSource: SettingsSource

    init {
        val context = firebaseApp.applicationContext
        val appInfo = AppInfoFactory.create(firebaseApp)
        val metadataHelper = MetadataGeneratorHelper()
        // 128 = PackageManager.GET_META_DATA
        val metaData = context.packageManager.getApplicationInfo(context.packageName, 128).metaData
        // Apps with no meta-data block get an empty bundle, so the helper is never given null.
        metadataHelper.metadata = metaData ?: Bundle.EMPTY
        val callback = ConfigCallback(appInfo, primaryConfig)
        val preferences = context.preferencesStore
        primarySource = metadataHelper
        fallbackSource = ConfigEventSink(
            remoteConfig = fallbackConfig,
            eventSource = eventSource,
            appInfo = appInfo,
            callback = callback,
            preferences = preferences
        )
    }

    /**
     * A value counts only if it is present and within 0.0 to 1.0. For example, a primary value of
     * 1.5 is skipped and a fallback value of 0.25 is returned. With neither valid, the result is
     * 1.0.
     */
    fun sampleRate(): Double {
        primarySource.samplingRate?.toDouble()
            ?.takeIf { it in 0.0..1.0 }
            ?.let { return it }
        fallbackSource.samplingRate?.toDouble()
            ?.takeIf { it in 0.0..1.0 }
            ?.let { return it }
        return 1.0
    }

    suspend fun refreshSampleRate() {
        primarySource.fetchConfigs()
        fallbackSource.fetchConfigs()
    }

    companion object {
        /**
         * This extension property lives in the companion, so every provider reaches the store
         * under the same name. Corrupt data is handed to the wrapped SettingsCorruptionHandler.
         */
        private val Context.preferencesStore by preferencesDataStore(
            name = PreferencesSerializer.normalizeCacheDirectoryPath,
            corruptionHandler = MetadataGeneratorHelper(SettingsCorruptionHandler)
        )
    }
}
