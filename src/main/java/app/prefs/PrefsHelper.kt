/*
 * Wraps the app's default SharedPreferences in static helpers for reading and writing typed
 * values, with Java callers reaching them as static methods. Typed reads fall back to parsing a
 * stored String when the key holds text instead of the expected type. It also keeps an
 * installation id for the logger and saves the selected albums as a JSON array with a save
 * timestamp. A display-position check compares overlay placements, and a reset clears every
 * preference except the weather settings. All state lives in the shared preferences file, so any
 * caller that changes a key changes what these helpers read next.
 */
package app.prefs

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.installations.FirebaseInstallations

import com.prirator.slideshow_icloud.R
import com.prirator.slideshow_lib.util.exeption.CrashlyticsException

import compat.Logger

import app.slideshow.data.Album

import androidx.preference.PreferenceManager

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.Executor

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no state of its own: every method opens the default preferences for the given Context on
 * each call, and writes go through apply(), which persists asynchronously.
 */
object PrefsHelper {

    // Set when the slideshow gets a 403: the selected albums must be chosen again.
    const val ALBUMS_NEED_UPDATE = "ALBUMS_NEED_UPDATE"

    /**
     * Gives a 24-hour timestamp with second precision in the device's default locale; it is used
     * to stamp each save of the selected albums.
     */
    @JvmField
    val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())


    @JvmStatic
    fun ensureInstanceId(context: Context) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val instanceId = sharedPreferences.getString("INSTANCE_ID", null)

        // With no stored id, the Firebase installation id is requested and its completion is
        // delivered on the main thread to the listener; otherwise the stored id is passed to the
        // logger right away.
        if (instanceId == null) {
            val idTask: Task<String> = FirebaseInstallations.getInstance().id
            val listener = InstanceIdListener(context, 0)
            val executor: Executor = TaskExecutors.MAIN_THREAD
            idTask.addOnCompleteListener(executor, listener)

        } else {
            Logger.setUserId(instanceId)
        }
    }

    @JvmStatic
    fun getInstanceId(context: Context): String {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val id = sharedPreferences.getString("INSTANCE_ID", null)
        // A missing id is reported to the logger as an exception, and the fixed label is returned
        // so callers always get a non-null String.
        return if (id != null) {
            id
        } else {
            Logger.recordException(CrashlyticsException("InstanceId is null..", 0))
            "UnknownUser"
        }
    }

    // returns a message naming another enabled overlay that uses
    // the same display position, or null if no conflict exists.
    @JvmStatic
    fun findConflictingOverlayLabel(context: Context, currentPositionName: String, positionValue: String?): String? {
        // Each overlay's position is read with the same default that a missing key would give, so
        // an overlay whose position was never set is still compared at its default corner.
        val positionsPreferences: MutableMap<String, String> = HashMap()

        positionsPreferences["OVERLAY_DISPLAY_POSITION_CLOCK"] =
            getStringPref(context, "OVERLAY_DISPLAY_POSITION_CLOCK", "lower_right")
        positionsPreferences["OVERLAY_DISPLAY_POSITION_DESCRIPTION"] =
            getStringPref(context, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "upper_right")
        positionsPreferences["OVERLAY_DISPLAY_POSITION_FILENAME"] =
            getStringPref(context, "OVERLAY_DISPLAY_POSITION_FILENAME", "upper_left")
        positionsPreferences["OVERLAY_DISPLAY_POSITION_CREATION_TIME"] =
            getStringPref(context, "OVERLAY_DISPLAY_POSITION_CREATION_TIME", "lower_left")
        positionsPreferences["OVERLAY_WIDGET_INFO_PANEL_DISPLAY_POSITION"] =
            getStringPref(context, "OVERLAY_WIDGET_INFO_PANEL_DISPLAY_POSITION", "lower_left")
        positionsPreferences["OVERLAY_WIDGET_WEATHER_FORECAST_DISPLAY_POSITION"] =
            getStringPref(context, "OVERLAY_WIDGET_WEATHER_FORECAST_DISPLAY_POSITION", "upper_right")

        // remove (to skip) the one we're on.
        positionsPreferences.remove(currentPositionName)

        // iterate the remaining ones.. and see if there is a conflict
        val positionsPreferencesIterator: MutableIterator<MutableMap.MutableEntry<String, String>> = positionsPreferences.entries.iterator()
        // HashMap order is unspecified, so when several enabled overlays share the position, which
        // one is named is not fixed. For example, with the clock moved to lower_left and both the
        // creation time and the info panel enabled at their default lower_left, either one may be
        // returned.
        while (positionsPreferencesIterator.hasNext()) {
            val entry: MutableMap.MutableEntry<String, String> = positionsPreferencesIterator.next()
            // Map values are never null, because getStringPref is always given a non-null default,
            // so a null positionValue never matches and the method returns null.
            if (positionValue == entry.value) {
                // conflict!
                when (entry.key) {
                    "OVERLAY_DISPLAY_POSITION_CLOCK" -> {
                        // A matching position counts as a conflict only if that overlay is
                        // enabled, and every enabled flag defaults to false. A disabled match is
                        // skipped and the loop goes on to the next entry.
                        if (getBooleanPref(context, "OVERLAY_CLOCK_IS_ENABLED", false)) {
                            return context.getString(R.string.overlay_position_conflict_message, context.getString(R.string.overlay_clock_label))
                        }
                    }

                    "OVERLAY_DISPLAY_POSITION_DESCRIPTION" -> {
                        if (getBooleanPref(context, "OVERLAY_DESCRIPTION_IS_ENABLED", false)) {
                            return context.getString(R.string.overlay_position_conflict_message, context.getString(R.string.overlay_description_label))
                        }
                    }

                    "OVERLAY_DISPLAY_POSITION_FILENAME" -> {
                        if (getBooleanPref(context, "OVERLAY_FILENAME_IS_ENABLED", false)) {
                            return context.getString(R.string.overlay_position_conflict_message, context.getString(R.string.overlay_filename_label))
                        }
                    }

                    "OVERLAY_DISPLAY_POSITION_CREATION_TIME" -> {
                        if (getBooleanPref(context, "OVERLAY_CREATION_TIME_IS_ENABLED", false)) {
                            return context.getString(R.string.overlay_position_conflict_message, context.getString(R.string.overlay_creation_time_label))
                        }
                    }

                    "OVERLAY_WIDGET_INFO_PANEL_DISPLAY_POSITION" -> {
                        if (getBooleanPref(context, "OVERLAY_WIDGET_INFO_PANEL_IS_ENABLED", false)) {
                            return context.getString(R.string.overlay_position_conflict_message, context.getString(R.string.overlay_info_panel_label))
                        }
                    }

                    "OVERLAY_WIDGET_WEATHER_FORECAST_DISPLAY_POSITION" -> {
                        if (getBooleanPref(context, "OVERLAY_WIDGET_WEATHER_FORECAST_IS_ENABLED", false)) {
                            return context.getString(R.string.overlay_position_conflict_message, context.getString(R.string.overlay_weather_forecast))
                        }
                    }
                }
            }
        }

        return null // no conflict
    }

    @JvmStatic
    fun isTelevisionMode(context: Context): Boolean {
        // The cast assumes the system returns a UiModeManager for this service name. The result is
        // true only for the television UI mode.
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    @JvmStatic
    fun putIntPref(value: Int, context: Context, keyName: String?) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putInt(keyName, value)
        editor.apply()
    }

    @JvmStatic
    fun getIntPref(defaultVal: Int, context: Context, prefName: String?): Int {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)

        // A key saved as a String makes getInt throw ClassCastException, so the text is parsed
        // instead: "42" gives 42. Text that is not a number throws NumberFormatException out of
        // this method.
        try {
            return preferences.getInt(prefName, defaultVal)
        } catch (e: ClassCastException) {
            return preferences.getString(prefName, defaultVal.toString())!!.toInt()
        }
    }

    @JvmStatic
    fun putDoublePref(context: Context, keyName: String?, value: Double) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        // SharedPreferences has no double type, so the exact IEEE bits are stored as a long. A
        // reader must call getLong and convert it with Double.longBitsToDouble, because getFloat
        // on this key would not return the value.
        editor.putLong(keyName, java.lang.Double.doubleToRawLongBits(value))
        editor.apply()
    }

    @JvmStatic
    fun putFloatPref(context: Context, keyName: String?, value: Float) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putFloat(keyName, value)
        editor.apply()
    }

    @JvmStatic
    fun getFloatPref(context: Context, prefName: String?): Float {
        // Every caller gets 32 as the default for a missing key; the default cannot be chosen per
        // call.
        val defaultVal = 32f
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        try {
            return preferences.getFloat(prefName, defaultVal)
        } catch (e: ClassCastException) {
            // Same String fallback as getIntPref: "18.5" gives 18.5f, and text that is not a
            // number throws NumberFormatException.
            return preferences.getString(prefName, defaultVal.toString())!!.toFloat()
        }
    }

    @JvmStatic
    fun removePref(context: Context, prefName: String?) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.remove(prefName)
        editor.apply()
    }

    @JvmStatic
    fun putStringPref(context: Context, keyName: String, value: String) {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = sharedPref.edit()
        editor.putString(keyName, value)
        editor.apply()
    }

    /** The slideshow's state handler's name for [putStringPref]. */
    @JvmStatic
    fun putString(context: Context, keyName: String, value: String) = putStringPref(context, keyName, value)

    @JvmStatic
    fun getStringPref(context: Context, keyName: String, defaultValue: String?): String {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        // The non-null assertion throws NullPointerException when the key is absent and
        // defaultValue is null.
        return sharedPref.getString(keyName, defaultValue)!!
    }

    @JvmStatic
    fun putBooleanPref(context: Context, keyName: String, booleanVal: Boolean) {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = sharedPref.edit()
        editor.putBoolean(keyName, booleanVal)
        editor.apply()
    }

    @JvmStatic
    fun getBooleanPref(context: Context, keyName: String, defaultValue: Boolean): Boolean {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        return sharedPref.getBoolean(keyName, defaultValue)
    }

    // this saves the list of albums the user has selected,
    // together with the time of the update
    @JvmStatic
    fun saveSelectedAlbums(context: Context, albumList: ArrayList<Album>) {
        val jsonArray = JSONArray()
        // Each album becomes one JSON object, and list order is kept, so reading back gives the
        // albums in the order they were saved.
        for (i in albumList.indices) {
            val jsonObject = JSONObject()

            val album = albumList[i]


            try {
                jsonObject.put("id", album.iD)
                jsonObject.put("name", album.title)
                jsonObject.put("url", album.url)
                jsonObject.put("photo_num", album.photoNum)
                jsonObject.put("card_image_url", album.cardImageUrl)
                jsonObject.put("list_type", album.listType)
                jsonObject.put("obj_type", album.objType)
            } catch (e: Exception) {
                Logger.recordException(e)
                e.printStackTrace()
            }

            jsonArray.put(jsonObject)
        }
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putString("SELECTED_ALBUMS", jsonArray.toString())
        // The timestamp is written in the same editor as the list, so both keys are applied
        // together.
        editor.putString("TIME_UPDATE_SELECTED_ALBUM", dateFormat.format(Date()))
        editor.apply()
    }

    // returns the list of albums the user has selected
    @JvmStatic
    fun getSelectedAlbums(context: Context): ArrayList<Album> {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        // A missing key reads as an empty array, so the result is an empty list.
        val albumsListStr = sharedPref.getString("SELECTED_ALBUMS", "[]")

        val selAlbums = ArrayList<Album>()
        try {
            val selAlbumJsonArray = JSONArray(albumsListStr)

            for (i in 0 until selAlbumJsonArray.length()) {
                val jsonObj = selAlbumJsonArray.getJSONObject(i)

                // id, name, photo_num, url and card_image_url are required; a missing one throws
                // JSONException.
                val id = jsonObj.getString("id")
                val name = jsonObj.getString("name")
                val photoNum = jsonObj.getInt("photo_num")
                val url = jsonObj.getString("url")
                val cardImageUrl = jsonObj.getString("card_image_url")
                // Entries saved without the type fields get these fixed defaults, so older saved
                // lists still load.
                val listtype =
                    if (jsonObj.has("list_type")) jsonObj.getString("list_type") else "CPLAssetAndMasterByAddedDate"
                val objtype = if (jsonObj.has("obj_type")) jsonObj.getString("obj_type") else "CPLAssetByAddedDate"

                val album = Album(id, name, photoNum, url, cardImageUrl, listtype, objtype)
                selAlbums.add(album)
            }
        } catch (e: Exception) {
            Logger.recordException(e)
        }

        return selAlbums
    }

    // clears all preferences except the weather settings
    @JvmStatic
    fun resetKeepingWeather(context: Context) {
        // get our weather prefs..
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        // The values are read before clear() because the editor drops all existing keys. The empty
        // string and -1 stand for an absent key.
        val owmApiKey = sharedPref.getString("OPEN_WEATHER_MAP_API_KEY", "")
        val owmLocation = sharedPref.getString("OPEN_WEATHER_MAP_LOCATION", "")
        val owmCoordsLat = sharedPref.getLong("OPEN_WEATHER_MAP_LOCATION_LATITUDE", -1)
        val owmCoordsLong = sharedPref.getLong("OPEN_WEATHER_MAP_LOCATION_LONGITUDE", -1)
        val owmUnits = sharedPref.getString("OPEN_WEATHER_MAP_UNITS", "")

        val editor = sharedPref.edit()
        // Editor.clear() runs before the puts in the same editor when it is applied, whatever the
        // call order, so the restored values survive.
        editor.clear() // clear everything

        // put back the weather prefs..
        if (owmApiKey != "") {
            editor.putString("OPEN_WEATHER_MAP_API_KEY", owmApiKey)
        }
        if (owmLocation != "") {
            editor.putString("OPEN_WEATHER_MAP_LOCATION", owmLocation)
        }
        // A coordinate stored as exactly -1 cannot be told apart from an absent one, so it is not
        // restored.
        if (owmCoordsLat != -1L) {
            editor.putLong("OPEN_WEATHER_MAP_LOCATION_LATITUDE", owmCoordsLat)
        }

        if (owmCoordsLong != -1L) {
            editor.putLong("OPEN_WEATHER_MAP_LOCATION_LONGITUDE", owmCoordsLong)
        }
        if (owmUnits != "") {
            editor.putString("OPEN_WEATHER_MAP_UNITS", owmUnits)
        }
        editor.apply()
    }
}
