/*
 * Runs block on a new LinkedHashMap copy of preferencesMap, so edits in block leave the receiver's
 * map untouched.
 */
package app.preferences

import java.util.Collections

suspend fun MutablePreferences.copy (block: suspend MutablePreferences.() -> Unit): MutablePreferences {
    val copyOfThis =
        MutablePreferences(
            LinkedHashMap(
                Collections.unmodifiableMap(
                    preferencesMap
                )
            ),
            false
        )
    copyOfThis.block()
    return copyOfThis
}
