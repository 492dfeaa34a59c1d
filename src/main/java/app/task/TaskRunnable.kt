/*
 * Runs one deferred job chosen by an integer kind, casting the untyped target to the class that
 * kind expects. Settings kinds swap fragments and titles, reload album lists or show the soft
 * keyboard, cache kinds clear Glide's disk cache, and kind 23 fires a timer action unless its
 * executor is shut down. Kind 18 is the slideshow loader: it takes the next queued picture from a
 * SlideshowViewModel, fetches it, turns it into a bitmap or a temporary video file and reports the
 * outcome through the view model's live data. A target of the wrong class for its kind fails with
 * a ClassCastException.
 */
package app.task

import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import app.slideshow.Status
import app.slideshow.StatusEvent
import app.slideshow.TaskEvent
import app.slideshow.TaskType
import app.prefs.PrefsHelper
import com.bumptech.glide.Glide
import com.prirator.slideshow_icloud.R
import com.prirator.slideshow_icloud.mobile.settings.MySettingsActivity
import com.prirator.slideshow_icloud.mobile.settings.SelectAlbumFragment
import com.prirator.slideshow_lib.mobile.settings.DataManagementFragment
import com.prirator.slideshow_lib.mobile.settings.PurchaseMaximumCountFragment
import com.prirator.slideshow_lib.mobile.settings.overlay.WeatherFragment
import com.prirator.slideshow_lib.mobile.settings.overlay.WidgetInfoPanelFragment
import com.prirator.slideshow_lib.mobile.settings.overlay.WidgetWeatherForecastFragment
import com.prirator.slideshow_lib.tv.settings.SetManageDataStepFragment
import com.prirator.slideshow_lib.util.exeption.ApiRateLimitException
import com.prirator.slideshow_lib.util.exeption.CrashlyticsException
import compat.Logger
import slideshow.viewmodel.SlideshowViewModel
import timer.OneShotTimer
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URL
import java.util.Date
import javax.net.ssl.HttpsURLConnection

/**
 * kind picks the branch in run and target is the object that branch casts and works on.
 */
class TaskRunnable(
    val kind: Int,
    val target: Any?
) : Runnable {

    /**
     * Kinds 18, 20, 24 and the fallback catch their own exceptions, while the other branches let
     * any failure reach the caller.
     */
    override fun run() {
        when (kind) {
            12 -> {
                val mySettingsActivity: MySettingsActivity = target as MySettingsActivity
                // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back stack
                // entry, so Back from the purchase screen returns to the activity's base content
                // rather than an earlier settings page.
                mySettingsActivity.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                val transaction = mySettingsActivity.supportFragmentManager.beginTransaction()
                transaction.replace(R.id.settings_activity_content, PurchaseMaximumCountFragment(), null)
                transaction.addToBackStack(null)
                transaction.commit()
                // The title is set on the activity and on the support action bar, which may be
                // absent, hence the safe call.
                mySettingsActivity.title = mySettingsActivity.getString(R.string.maximum_count)
                mySettingsActivity.supportActionBar?.setTitle(
                    mySettingsActivity.getString(R.string.maximum_count))
            }
            13 -> {
                (target as SelectAlbumFragment).setupAlbumList()
            }
            17 -> {
                (target as com.prirator.slideshow_icloud.tv.settings.SelectAlbumFragment).loadRows()
            }
            18 -> {
                // From here target is smart-cast to SlideshowViewModel; the cast sits outside the
                // try, so a wrong target is not caught below.
                target as SlideshowViewModel
                try {
                    // On an empty queue removeAt throws IndexOutOfBoundsException, which the
                    // generic catch turns into an ERROR state.
                    target.cachedPicture = target.photoList.removeAt(0)
                    val path = target.cachedPicture.url
                    val url = URL(path)
                    // The demo account's sample photos are assets (file:///android_asset/...), with no HTTP status.
                    val con = url.openConnection() as? java.net.HttpURLConnection
                    // Without an HTTP connection the status counts as 200, so the error branch is
                    // reached only when con is non-null, which is what keeps con!! below from
                    // failing.
                    val responseCode: Int = con?.responseCode ?: java.net.HttpURLConnection.HTTP_OK
                    if (responseCode != java.net.HttpURLConnection.HTTP_OK) {
                        // 429 is checked before the body is read and leaves through the dedicated
                        // catch, which ends the service instead of posting ERROR.
                        if (responseCode == 429) {
                            throw ApiRateLimitException()
                        }
                        // Falls back to the normal stream when the server sent no error body; the
                        // lines are joined without separators.
                        val errorStream: InputStream = con!!.errorStream ?: con.inputStream
                        val sb = StringBuilder()
                        val streamReader = InputStreamReader(errorStream, "UTF-8")
                        val reader = BufferedReader(streamReader)
                        do {
                            val line = reader.readLine()
                            if (line != null) {
                                sb.append(line)
                            } else {
                                break
                            }
                        } while (true)
                        reader.close()
                        streamReader.close()
                        errorStream.close()
                        // These keys go with the exception recorded next, the one thrown just
                        // below.
                        Logger.setIntKey(responseCode, "responseCode")
                        val errMsg: String = sb.toString()
                        Logger.setCustomKey("responseData", errMsg)
                        Logger.setCustomKey("photoID", target.cachedPicture.iD)
                        when (responseCode) {
                            java.net.HttpURLConnection.HTTP_FORBIDDEN -> {
                                // pendingCount counts 403s since the last successful load or the
                                // last reset; other errors in between leave it unchanged.
                                target.pendingCount++
                                if (target.pendingCount < 5) {
                                    // Fewer than five consecutive 403 responses are only reported
                                    throw Exception(CrashlyticsException(
                                        "Get Photos Error of 403", 0))
                                } else {
                                    // After the fifth consecutive 403 the delay is cut to three
                                    // quarters, e.g. 8000 becomes 6000, the counter restarts at
                                    // zero and the queue of pictures to show is emptied, so
                                    // loading starts over.
                                    target.workerDelay = target.workerDelay * 3 / 4
                                    target.pendingCount = 0
                                    target.photoList.clear()
                                    // The slideshow marks the albums for an update on this text.
                                    target.errorEvent.postValue("Continued Get Photos Error of 403")
                                }

                                // Both 403 paths end here, so every 403, the fifth included, also
                                // reaches the generic catch and posts ERROR.
                                throw Exception(CrashlyticsException("Continued Get Photos Error of 403", 0))
                            }
                            else -> throw Exception(CrashlyticsException("Get Photos Error. Code=${responseCode}"))
                        }
                    }
                    val inputStream: InputStream = con?.inputStream ?: target.appContext.assets.open(path.removePrefix("file:///android_asset/"))
                    if (target.cachedPicture.mediaType == "VIDEO") {
                        // Flipping the sign alternates between two names, e.g. 1 becomes -1 giving
                        // tmp-1.mp4 and the next video gets tmp1.mp4, so a new download never
                        // writes over the file at the previous video's path.
                        target.tempFileSign *= -1

                        val tempFile = File(target.appContext.filesDir,
                            "tmp${target.tempFileSign}.mp4")
                        // videoPath is set before the copy starts, so it names a partly written
                        // file until the loop ends.
                        target.videoPath = tempFile.absolutePath
                        val output = BufferedOutputStream(FileOutputStream(tempFile))

                        val input: InputStream = BufferedInputStream(inputStream, 2048)
                        val data = ByteArray(16384)
                        var count: Int

                        // Copies chunks of up to 16384 bytes until read returns -1 at end of
                        // stream, flushing each chunk to the file as it is written.
                        while (input.read(data).also { count = it } != -1) {
                            output.write(data, 0, count)
                            output.flush()
                        }
                        output.close()

                        // A video gets a black bitmap as its cached picture instead of a decoded
                        // frame.
                        target.cachedBitmap = target.createBlackBitmap()
                    } else {
                        // decodeStream uses the view model's shared loading options and returns
                        // null for data it cannot decode.
                        target.cachedBitmap = target.scaleToDisplay(
                            BitmapFactory.decodeStream(inputStream, null, target.bitmapLoadingOptions), true)
                        // Only a non-zero rotation setting is applied, and it acts on the already
                        // scaled bitmap.
                        if (target.getSettings().rotation != 0) {
                            target.cachedBitmap = target.rotateBitmap(target.cachedBitmap, target.getSettings().rotation)
                        }
                    }
                    inputStream.close()
                    // DONE is posted only once the bitmap or video file is ready, and a success
                    // restarts the 403 count.
                    target.loadState.postValue(StatusEvent(Status.DONE))
                    target.pendingCount = 0
                } catch (e: ApiRateLimitException) {
                    Logger.log("429 Error when mRunnable in Drifter")
                    Logger.recordException(e)
                    // The 429 path posts no load state; it asks for the service to finish,
                    // carrying the API limit message.
                    val finishStatus = TaskEvent(
                        TaskType.FINISH_SERVICE,
                        target.appContext.getString(
                            R.string.notify_error_api_limit))
                    target.taskEvents.postValue(finishStatus)
                } catch (e: Exception) {
                    Logger.recordException(e)
                    // The screen retries the next picture after a short delay.
                    target.loadState.postValue(StatusEvent(Status.ERROR, e.message))
                }
            }
            19 -> {
                val view: View = target as View
                val imm: InputMethodManager =
                    view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Flag 0 asks for the keyboard with no extra options; the view generally needs
                // focus for the request to take effect.
                imm.showSoftInput(view, 0)
            }
            20 -> {
                try {
                    // Glide's clearDiskCache must run off the main thread; any failure is recorded
                    // and otherwise ignored.
                    Glide.get(
                        (target as DataManagementFragment).parent).clearDiskCache()
                } catch (e: Exception) {
                    Logger.recordException(e)
                }
            }
            // Opens the weather editor in the parent activity and sets both the activity and the
            // action bar titles to the same string.
            21 -> {
                (target as WidgetInfoPanelFragment).parent.showFragment(WeatherFragment())
                (target as WidgetInfoPanelFragment).parent.title =
                    (target as WidgetInfoPanelFragment).getString(R.string.text_edit_weather)
                (target as WidgetInfoPanelFragment).parent.supportActionBar?.setTitle(
                    (target as WidgetInfoPanelFragment).getString(R.string.text_edit_weather))
            }
            // Does the same as kind 21, started from the weather forecast widget screen.
            22 -> {
                (target as WidgetWeatherForecastFragment).parent.showFragment(WeatherFragment())
                (target as WidgetWeatherForecastFragment).parent.title =
                    (target as WidgetWeatherForecastFragment).getString(R.string.text_edit_weather)
                (target as WidgetWeatherForecastFragment).parent.supportActionBar?.setTitle(
                    (target as WidgetWeatherForecastFragment).getString(R.string.text_edit_weather))
            }
            23 -> {
                target as OneShotTimer
                val executor = target.executorService
                // If the executor was shut down before this runs, the action is skipped.
                if (!executor.isShutdown) {
                    target.action.run()
                }
            }
            24 -> {
                try {
                    Glide.get(
                        (target as SetManageDataStepFragment).parent).clearDiskCache()
                } catch (e: Exception) {
                    Logger.recordException(e)
                }
            }
            else -> {
                // Any kind not matched above lands here and must carry an AndroidViewModel.
                val viewModel = target as AndroidViewModel
                try {
                    // An exception from clearing skips the preference write, so the cache time is
                    // stored only after a successful clear.
                    Glide.get(viewModel.getApplication()).clearDiskCache()
                    val application: Context = viewModel.getApplication()
                    // The stored text follows PrefsHelper.dateFormat.
                    val cachedAt: String = PrefsHelper.dateFormat.format(Date())
                    PrefsHelper.putStringPref(application, "TIME_CACHED_ALBUM_IMAGE", cachedAt)
                } catch (e: Exception) {
                    Logger.recordException(e)
                }
            }
        }
    }
}
