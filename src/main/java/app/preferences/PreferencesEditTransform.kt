/*
 * Applies transform, then sets frozen on the returned preferences before returning them.
 */
package app.preferences

suspend inline fun MutablePreferences.edit(transform: suspend (MutablePreferences) -> MutablePreferences):
        MutablePreferences {
    val preferences = transform(this)
    preferences.frozen.set(true)
    return preferences
}
