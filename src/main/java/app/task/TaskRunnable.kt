package app.task

import app.overlay.DelegateAdapter
import android.app.Activity
import android.app.Application
import android.content.Context
import android.database.Cursor
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Trace
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.I_2
import androidx.lifecycle.n_2
import app.task2.BoundTask
import app.task2.IndexBackfiller
import app.task2.LocalStore
import app.task2.LruGarbageCollector
import app.task2.OverlayBuilder
import app.task2.SqlitePersistence
import app.task2.TaskConsumer
import app.task2.TransactionTask
import app.task2.TypeName
import auth.User
import callbacks.CallbackDispatcher
import callbacks.PendingTaskHolder
import com.google.android.gms.internal.measurement.M1
import com.google.android.gms.internal.play_billing.v0_2
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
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
import components.AnimationHolder
import crash.CrashReporter
import emoji.FontRequestLoader
import executors.TaskExecutor
import fragments.FragmentChange
import fragments.FragmentStack
import app.slideshow.data.Picture
import metadata.EmojiMetadata
import migration.OverlayMigrationManager
import popup.PopupController
import popup.PopupHolder
import prefs.Prefs
import recreation.ActivityRecreator
import recreation.LifecycleCheckCallbacks
import scheduling.AsyncQueue
import scheduling.TimerId
import sheet.SettleRunnable
import slides.SlideLoader
import slideshow.SlideshowViewModel
import stream.AbstractStream
import stream.OnlineStateTracker
import stream.StreamState
import stream.StreamTimeout
import support.ContextHolder
import support.RefreshTrigger
import typeface.TypefaceFactory
import util.Utils
import viewmodel.AlbumCacheViewModel
import viewmodel.FetchPhotoResult
import viewmodel.FetchPhotoStatus
import viewmodel.FinishService
import viewmodel.FinishServiceStatus
import watch.Watcher
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.Method
import java.net.URL
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import javax.net.ssl.HttpsURLConnection

/**
 * Runs one of many unrelated jobs, chosen by kind; target must be the exact type the matching
 * branch casts it to, or the cast throws ClassCastException.
 */
class TaskRunnable(
    val kind: Int,
    val target: Any?
) : Runnable {

    private fun loadFonts() {
        val loader = target as FontRequestLoader

        // Returns early when no callback is set, so no font is fetched for a request nobody is
        // waiting on.
        synchronized(loader.lock) {
            if (loader.callback == null) {
                return
            }
        }

        try {
            val result = loader.retrieveFontInfo()
            val resultCode = result.resultCode
            if (resultCode == 2) {
                // Only acquires the lock; no retry is attempted for this result code.
                synchronized(loader.lock) {}
            }
            // Any non-zero code, including 2, ends in the catch below, which hands the error to
            // the callback and cleans up.
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }

            // Sections are nested and each endSection sits in a finally, so the trace stays
            // balanced even when opening the file throws.
            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
            val emojiMetadata: EmojiMetadata = try {
                val typeface = TypefaceFactory.IMPL.createFromFonts(loader.context, arrayOf(result), 0)
                val buffer = Utils.mapFile(loader.context, result.uri)
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                Trace.beginSection("EmojiCompat.MetadataRepo.create")
                try {
                    EmojiMetadata(typeface, com.bumptech.glide.d_2.x(buffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }

            // The callback is read under the lock so a concurrent clear is seen; a null callback
            // simply drops the result, and cleanUp runs on both paths.
            synchronized(loader.lock) {
                loader.callback?.t(emojiMetadata)
            }
            loader.cleanUp()
        } catch (throwable: Throwable) {
            synchronized(loader.lock) {
                loader.callback?.q(throwable)
            }
            loader.cleanUp()
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                DelegateTask.process((target as DelegateAdapter).delegate as DelegateTask)
            }
            1 -> {
                target as M1
                val backfiller = target.t_3 as IndexBackfiller
                // The transaction result is cast to Int; a different return type throws here
                // before the next pass is scheduled.
                val documentsWritten = backfiller.persistence.runTransaction(
                    "Backfill Indexes",
                    BoundTask(0, backfiller)
                ) as Int
                com.bumptech.glide.d_2.i(1, "IndexBackfiller", "Documents written: %s", documentsWritten)
                (target.s as AsyncQueue).enqueueAfterDelay(
                    TimerId.INDEX_BACKFILL,
                    IndexBackfiller.BACKFILL_DELAY,
                    TaskRunnable(1, target)
                )
            }
            2 -> {
                target as TypeName
                val localStore = target.localStore as LocalStore
                val garbageCollector = target.garbageCollector as LruGarbageCollector
                localStore.persistence.runTransaction(
                    "Collect garbage",
                    TransactionTask(localStore, 1, garbageCollector)
                )
                // hasRun is set only after the transaction returns; if collection throws, neither
                // the flag nor the next run is set.
                target.hasRun = true
                (target.asyncQueue as AsyncQueue).enqueueAfterDelay(
                    TimerId.GARBAGE_COLLECTION,
                    LruGarbageCollector.GC_DELAY,
                    TaskRunnable(2, target)
                )
            }
            3 -> {
                val persistence = (target as OverlayMigrationManager).persistence as SqlitePersistence
                // The consumer fills the flag from the rows of data_migrations
                val pending = arrayOf(false)
                // The flag starts false and becomes true only if a matching row is found, so with
                // no rows the migration is skipped.
                persistence.query("SELECT migration_name FROM data_migrations")
                    .forEachRow(TaskConsumer(1, pending))
                if (pending[0]) {
                    // A set keeps each uid once, since overlays are built per user.
                    val userIds = HashSet<String>()
                    val cursor: Cursor =
                        persistence.query("SELECT DISTINCT uid FROM mutation_queues").openCursor()

                    cursor.use { c ->
                        while (c.moveToNext()) {
                            userIds.add(c.getString(0))
                        }
                    }

                    for (userId: String in userIds) {
                        val user = User(userId)

                        val mutationQueue = persistence.getMutationQueue(user,
                            persistence.getIndexManager(user))

                        // Keys from every batch are merged into one set, so a document touched by
                        // several batches is read only once.
                        val existingKeys = HashSet<Any>()
                        for (batch in mutationQueue.getAllBatches()) {
                            existingKeys.addAll(batch.getKeys())
                        }

                        val overlayCache = persistence.getDocumentOverlayCache(user)
                        val indexManager = persistence.getIndexManager(user)
                        val remoteDocumentCache = persistence.remoteDocumentCache
                        OverlayBuilder(remoteDocumentCache,
                            mutationQueue,
                            overlayCache,
                            indexManager).buildOverlays(remoteDocumentCache.getAll(existingKeys))
                    }

                    // The marker row is deleted only after all users are done; a failure above
                    // leaves it so the migration runs again.
                    persistence.execute("DELETE FROM data_migrations WHERE migration_name = ?",
                        "BUILD_OVERLAYS")
                }
            }
            4 -> {
                val controller = (target as RefreshTrigger).controller
                // The flag is cleared before refresh so a refresh can schedule a new trigger.
                controller.isScheduled = false
                controller.refresh()
            }
            5 -> {
                target as Activity
                // A finishing activity is not recreated.
                if (!target.isFinishing) {
                    val sdkInt: Int = Build.VERSION.SDK_INT
                    if (sdkInt >= 28) {
                        target.recreate()
                    } else {
                        // On API 26 and 27 the activity is relaunched through the reflected method
                        val needWorkaround = (sdkInt == 26 || sdkInt == 27)
                        // When needWorkaround is false, canApplyWorkaround holds whether or not
                        // this method was found; it is only invoked on API 26 and 27.
                        val recreateMethod: Method? = ActivityRecreator.relaunchMethod
                        val canApplyWorkaround = !needWorkaround || recreateMethod != null
                        var success = false
                        if (canApplyWorkaround &&
                            (ActivityRecreator.hookMethod != null || ActivityRecreator.legacyHookMethod != null)
                        ) {
                            success = try {
                                val token: Any? = ActivityRecreator.tokenField.get(target)
                                val mainThread: Any? =
                                    if (token != null) ActivityRecreator.mainThreadField.get(target) else null
                                if (token == null || mainThread == null) {
                                    false
                                } else {
                                    val application = target.application
                                    val callback = LifecycleCheckCallbacks(target)
                                    application.registerActivityLifecycleCallbacks(callback)
                                    val mainThreadHandler = ActivityRecreator.mainHandler
                                    // The callback is registered and the first message posted
                                    // before relaunching, so it sees lifecycle events for this
                                    // token; the finally block posts a second message with the
                                    // application even if the relaunch throws.
                                    mainThreadHandler.post(v0_2(callback, 1, token))
                                    try {
                                        if (needWorkaround) {
                                            recreateMethod!!.invoke(mainThread,
                                                token,
                                                null,
                                                null,
                                                0,
                                                false,
                                                null,
                                                null,
                                                false,
                                                false)
                                        } else {
                                            target.recreate()
                                        }
                                    } finally {
                                        mainThreadHandler.post(v0_2(application, 2, callback))
                                    }
                                    true
                                }
                            } catch (e: Throwable) {
                                // Any failure falls back to a plain recreate below.
                                false
                            }
                        }

                        // Reached when the hooks are missing, the token or main thread is null, or
                        // reflection threw; each of these still gets one plain recreate.
                        if (!success) {
                            target.recreate()
                        }
                    }
                }
            }
            6 -> {
                target as SettleRunnable
                // Cleared first so continueSettlingToState can post this runnable again.
                target.isPosted = false
                val behavior = target.behavior as SideSheetBehavior<*>
                val sidesheetDrag = behavior.i
                if (sidesheetDrag != null && sidesheetDrag.shouldContinueSettling()) {
                    target.continueSettlingToState(target.targetState)
                } else if (behavior.h == 2) {
                    behavior.w(target.targetState)
                }
            }
            7 -> {
                val responseStream = (target as ContextHolder).executorService as AbstractStream
                com.bumptech.glide.d_2.g(
                    responseStream::class.java.simpleName,
                    "(%x) Stream is open",
                    System.identityHashCode(responseStream)
                )
                responseStream.state = StreamState.Open

                // A successful open resets backoff, so the next failure starts from the shortest
                // delay.
                responseStream.backoff.reset()

                // Only one health check timer exists per stream; a pending one is kept.
                if (responseStream.healthCheck == null) {
                    val callback = StreamTimeout(responseStream, 1)

                    responseStream.healthCheck = responseStream.workerQueue.enqueueAfterDelay(
                        responseStream.healthTimerId,
                        AbstractStream.HEALTH_CHECK_INTERVAL,
                        callback
                    )
                }
            }
            8 -> {
                target as OnlineStateTracker
                // The timer reference is cleared first, as it has already fired and must not be
                // cancelled later.
                target.timer = null

                // The check expects the tracker to still be in state 1 when the timer fires.
                com.bumptech.glide.c_2.n(
                    target.state == 1,
                    "Timer should be canceled if we transitioned to a different state."
                )
                val message = String.format(
                    Locale.ENGLISH,
                    "Backend didn't respond within 10 seconds\n"
                )
                target.logWarning(message)
                // Timeout moves the tracker to state 3 after logging the warning.
                target.updateState(3)
            }
            9 -> {
                target as Watcher
                (target.executor as TaskExecutor).submit(BoundTask(5, target))
            }
            10 -> {
                val error = target as Throwable
                // Memory errors are rethrown as OutOfMemoryError with the original as cause, so
                // they keep their error type; every other throwable is wrapped in a
                // RuntimeException.
                if (error is OutOfMemoryError) {
                    val outOfMemory = OutOfMemoryError(
                        "Firestore (25.1.1) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data."
                    )
                    outOfMemory.initCause(error)
                    throw outOfMemory
                }

                throw RuntimeException("Internal error in Cloud Firestore (25.1.1).", error)
            }
            11 -> {
                target as AnimationHolder
                (target.queue as AsyncQueue).verifyIsCurrentThread()
                // A null future is treated as already cancelled or done, so the task is not run
                // twice.
                if (target.future != null) {
                    target.markDone()
                    (target.task as Runnable).run()
                }
            }
            12 -> {
                val mySettingsActivity: MySettingsActivity = target as MySettingsActivity
                // The back stack is cleared so only the new fragment sits on it.
                mySettingsActivity.fragmentStack.clearBackStack()
                val fragmentManager: FragmentStack = mySettingsActivity.fragmentStack
                val transaction = FragmentChange(fragmentManager)
                transaction.replace(R.id.fragmentContainer, PurchaseMaximumCountFragment(), null)
                transaction.addToBackStack(null)
                transaction.commit(false)
                mySettingsActivity.title = mySettingsActivity.getString(R.string.maximum_count)
                mySettingsActivity.titleBar?.setTitle(
                    mySettingsActivity.getString(R.string.maximum_count))
            }
            13 -> {
                (target as SelectAlbumFragment).setupAlbumList()
            }
            14 -> {
                (target as PopupController).setShown(true)
            }
            15 -> {
                val holder: PopupHolder = target as PopupHolder
                val isShowing: Boolean = holder.editText.isPopupShowing
                holder.setPopupState(isShowing)
                holder.dropdownShowing = isShowing
            }
            16 -> {
                (target as TextInputLayout).u.requestLayout()
            }
            17 -> {
                (target as com.prirator.slideshow_icloud.tv.settings.SelectAlbumFragment).loadRows()
            }
            18 -> {
                target as SlideshowViewModel
                try {
                    // removeAt(0) throws on an empty queue; that exception is caught at the bottom
                    // and only recorded.
                    target.activePicture = target.pictureQueue.removeAt(0) as Picture
                    val path = target.getCurrentPicture().url
                    val url = URL(path)
                    val con = url.openConnection() as HttpsURLConnection
                    val responseCode: Int = con.responseCode
                    if (responseCode != java.net.HttpURLConnection.HTTP_OK) {
                        // 429 gets its own exception so the service is finished instead of only
                        // logging.
                        if (responseCode == 429) {
                            throw ApiRateLimitException()
                        }
                        // errorStream can be null on some responses, so the normal stream is read
                        // instead.
                        val errorStream: InputStream = con.errorStream ?: con.inputStream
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
                        // The code, response body and photo id are attached as crash keys before
                        // throwing, so the report carries them.
                        Utils.setIntKey(responseCode, "responseCode")
                        val errMsg: String = sb.toString()
                        Utils.setStringKey("responseData", errMsg)
                        Utils.setStringKey("photoID", target.getCurrentPicture().id)
                        when (responseCode) {
                            403 -> {
                                // Counts 403 responses in a row; a successful load sets it back to
                                // zero.
                                target.pendingCount++
                                if (target.pendingCount < 5) {
                                    // Fewer than five consecutive 403 responses are only reported
                                    throw Exception(CrashlyticsException(
                                        "Get Photos Error of 403", 0))
                                } else {
                                    // After the fifth consecutive 403 the delay is cut to three
                                    // quarters, e.g. 8000 becomes 6000, the counter restarts at
                                    // zero and all three picture lists are emptied, so loading
                                    // starts over.
                                    target.delay = target.delay * 3 / 4
                                    target.pendingCount = 0
                                    target.pictureQueue.clear()
                                    target.preparedPictures.clear()
                                    target.displayedPictures.clear()
                                }

                                // On the fifth 403 this is thrown after the reset, so it is
                                // reported as continued.
                                throw Exception(CrashlyticsException("Continued Get Photos Error of 403", 0))
                            }
                            else -> throw Exception(CrashlyticsException("Get Photos Error. Code=${responseCode}"))
                        }
                    }
                    val inputStream: InputStream = con.inputStream
                    if (target.getCurrentPicture().mediaType == "VIDEO") {
                        // The sign flips between 1 and -1 each video, alternating between two temp
                        // files so the one being played is not overwritten.
                        target.tempFileSign *= -1

                        val tempFile = File(target.k<Application>().filesDir,
                            "tmp${target.tempFileSign}.mp4")
                        target.videoPath = tempFile.absolutePath
                        val output = BufferedOutputStream(FileOutputStream(tempFile))

                        val input: InputStream = BufferedInputStream(inputStream, 2048)
                        val data = ByteArray(16384)
                        var count: Int

                        // Each chunk is flushed as it is written; the loop ends when read returns
                        // -1.
                        while (input.read(data).also { count = it } != -1) {
                            output.write(data, 0, count)
                            output.flush()
                        }
                        output.close()

                        // A video shows a black bitmap while the file plays.
                        target.currentBitmap = target.createBlackBitmap()
                    } else {
                        target.currentBitmap = target.scaleToDisplay(
                            BitmapFactory.decodeStream(inputStream, null, target.bitmapLoadingOptions), true)
                        // Rotation is applied only when the setting is non-zero.
                        if (target.getSettings().rotation != 0) {
                            target.currentBitmap = target.rotateBitmap(target.currentBitmap, target.getSettings().rotation)
                        }
                    }
                    inputStream.close()
                    // Success is posted before the counter resets; reaching here means no
                    // exception was thrown.
                    target.loadState.post(FetchPhotoResult(FetchPhotoStatus.DONE))
                    target.pendingCount = 0
                } catch (e: ApiRateLimitException) {
                    CrashReporter.getInstance().core.log("429 Error when mRunnable in Drifter")
                    Utils.recordException(e)
                    val finishStatus = FinishService(
                        FinishServiceStatus.FINISH_SERVICE,
                        target.k<Application>().getString(
                            R.string.notify_error_api_limit))
                    target.serviceEvent.post(finishStatus)
                } catch (e: Exception) {
                    Utils.recordException(e)
                }
            }
            19 -> {
                val view: View = target as View
                val imm: InputMethodManager =
                    view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(view, 0)
            }
            20 -> {
                try {
                    com.bumptech.glide.b_2.b(
                        (target as DataManagementFragment).parent).a()
                } catch (e: Exception) {
                    Utils.recordException(e)
                }
            }
            21 -> {
                (target as WidgetInfoPanelFragment).parent.showFragment(WeatherFragment())
                (target as WidgetInfoPanelFragment).parent.title =
                    (target as WidgetInfoPanelFragment).getString(R.string.text_edit_weather)
                (target as WidgetInfoPanelFragment).parent.titleBar?.setTitle(
                    (target as WidgetInfoPanelFragment).getString(R.string.text_edit_weather))
            }
            22 -> {
                (target as WidgetWeatherForecastFragment).parent.showFragment(WeatherFragment())
                (target as WidgetWeatherForecastFragment).parent.title =
                    (target as WidgetWeatherForecastFragment).getString(R.string.text_edit_weather)
                (target as WidgetWeatherForecastFragment).parent.titleBar?.setTitle(
                    (target as WidgetWeatherForecastFragment).getString(R.string.text_edit_weather))
            }
            23 -> {
                target as ContextHolder
                val executor = target.executorService as ExecutorService
                // A shut-down executor means the loader has been stopped, so no further slide is
                // loaded.
                if (!executor.isShutdown) {
                    (target.loader as SlideLoader).loadNext()
                }
            }
            24 -> {
                try {
                    com.bumptech.glide.b_2.b(
                        (target as SetManageDataStepFragment).parent).a()
                } catch (e: Exception) {
                    Utils.recordException(e)
                }
            }
            25 -> {
                target as I_2
                // Pause is sent only when the count s is zero; stop needs r to be zero as well and
                // a pause to have been sent.
                if (target.s == 0) {
                    target.t = true
                    target.w.e(n_2.ON_PAUSE)
                }
                if (target.r == 0 && target.t) {
                    target.w.e(n_2.ON_STOP)
                    target.u = true
                }
            }
            26 -> {
                target as PendingTaskHolder
                // The task is cleared after running so it runs at most once; if it throws, it
                // stays set.
                target.pendingTask?.run()
                target.pendingTask = null
            }
            27 -> {
                CallbackDispatcher.dispatch(target as CallbackDispatcher)
            }
            28 -> {
                loadFonts()
            }
            else -> {
                // Any kind not matched above lands here and must carry an AlbumCacheViewModel.
                val viewModel = target as AlbumCacheViewModel
                try {
                    com.bumptech.glide.b_2.b(viewModel.k<Application>()).a()
                    val application: Application = viewModel.k()
                    // The cache time is stored only after the clear call succeeds; on failure the
                    // exception is recorded and the old time is kept.
                    val cachedAt: String = Prefs.DATE_FORMAT.format(Date())
                    Prefs.putString(application, "TIME_CACHED_ALBUM_IMAGE", cachedAt)
                } catch (e: Exception) {
                    Utils.recordException(e)
                }
            }
        }
    }
}
