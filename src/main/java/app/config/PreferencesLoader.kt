/*
 * Reads the first snapshot from the store's data flow and applies a mutable copy of its entries.
 */
package app.config

import app.preferences.MutablePreferences

import kotlinx.coroutines.flow.first

import java.util.LinkedHashMap

internal suspend fun PreferencesStore.loadPreferences() {
        val preferences = handler.data.first()
        applyPreferences(MutablePreferences(LinkedHashMap(preferences.asMap()), true))
    }
