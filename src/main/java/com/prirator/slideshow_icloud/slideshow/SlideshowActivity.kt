/*
 * Runs a fullscreen slideshow of the selected albums' pictures and videos, with optional text and
 * widget overlays. onCreate returns to the settings screen when no album is chosen; otherwise it
 * sets up the window and analytics, builds the media switcher and each enabled overlay from
 * preferences, and starts loading through the view model. From then on the view model's LiveData
 * drive it: readyEvent and countEvent post the first loadNext, and loadState hands each loaded
 * item to onMediaLoaded, which shows it and posts the next loadNext. pendingRunnable holds the one
 * posted step; each new step replaces it, and onDestroy removes it from mainHandler.
 */
package com.prirator.slideshow_icloud.slideshow

import base.BaseActivity
import callbacks.TaskCallbackHandler
import compat.Api28Impl
import common.AppContainer
import app.ui.binding.DetailTextBinding
import app.ui.binding.MediaSwitcherBinding
import app.ui.binding.WeatherForecastBinding
import app.ui.binding.WeatherInfoBinding
import androidx.core.view.WindowCompat
import app.dialog.listeners.EditTextDialogListener
import forecast.OverlayWidgetWeatherForecast
import app.cloud.api.ICloudHelper
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.WindowInsetsCompat
import app.slideshow.InfoPanelParams
import app.slideshow.MediaStyle
import app.slideshow.TextStyle
import app.prefs.PrefsHelper
import requests.PermissionResultCallback
import requests.TaskRequest
import scheduling.PendingTask
import app.slideshow.ui.ActivityWindowHelper
import tasks.TaskRunner
import compat.Logger
import compat.TypefaceCompatBase.createPositionedParams
import slideshow.viewmodel.SlideshowViewModel

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.WindowManager
import android.widget.TextClock
import android.widget.Toast
import android.widget.VideoView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope

import com.google.firebase.analytics.FirebaseAnalytics
import com.prirator.slideshow_icloud.R
import com.prirator.slideshow_icloud.SwitchSettingsActivity
import com.prirator.slideshow_icloud.tv.TvMainActivity
import com.prirator.slideshow_lib.util.exeption.CrashlyticsException

import java.util.Locale

import android.app.Activity
import android.graphics.LightingColorFilter
import app.slideshow.ui.VideoPreparedListener
import app.slideshow.ui.SlideshowStateHandler
import app.runner.ActivityRunnable
import android.view.View
import androidx.activity.result.ActivityResult
import app.slideshow.OverlayBinder
import app.slideshow.Status
import app.slideshow.StatusEvent
import app.slideshow.TaskEvent
import app.slideshow.TaskType
import com.prirator.slideshow_icloud.LoginActivity
import com.prirator.slideshow_lib.ui.dialog.EditTextDialogFragment
import android.graphics.Typeface
import androidx.core.provider.FontsContractCompat
import fontrequest.FontFamilyRequest

/**
 * The EditTextDialogListener side receives the auth code dialog's result and passes the code to
 * viewModel.iCloudHelper.
 */
class SlideshowActivity : BaseActivity(), EditTextDialogListener {

    val viewModel: SlideshowViewModel by viewModels()
    private var navigatingAway = false
    private var isPlaying = false
    /**
     * Set false when a video starts and true once it is prepared. PendingTask receives the value
     * it has at construction, so a later change does not reach a task that is already posted.
     */
    private var isReady = false
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The next loadNext waiting on mainHandler. It is removed with mainHandler.removeCallbacks, so
     * only the latest assignment can be cancelled.
     */
    private var pendingRunnable: PendingTask? = null

    /**
     * registerForActivityResult must run in onCreate, before the activity is started, so both
     * launchers are assigned there.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    /**
     * Not private, so code outside the activity can open the login screen; its result goes to
     * onLoginResult.
     */
    lateinit var loginLauncher: ActivityResultLauncher<Intent>

    lateinit var bindingFullscreenImageBinding: MediaSwitcherBinding
    lateinit var videoView: VideoView
    private var clockView: TextClock? = null
    private var filenameOverlayBinding: DetailTextBinding? = null
    private var creationTimeOverlayBinding: DetailTextBinding? = null
    private var descriptionOverlayBinding: DetailTextBinding? = null
    private var infoPanelBinding: WeatherInfoBinding? = null
    private var weatherForecastBinding: WeatherForecastBinding? = null

    /**
     * Delay in milliseconds for the first load and for retrying after a failed load.
     */
    private val RETRY_DELAY_MS = 2000

    // What SlideshowStateHandler, the observer of the view model's events, reads and sets.
    @JvmField val handler: Handler = mainHandler
    @JvmField var isLoading = true
    @JvmField var isSlideshowRunning = false
    @JvmField var slideshowRunnable: ActivityRunnable? = null
    @JvmField var pendingRedirect = false
    @JvmField var weatherBinding: WeatherInfoBinding? = null
    @JvmField var tileListBinding: WeatherForecastBinding? = null

    /**
     * A null message leaves the screen without a toast. FLAG_ACTIVITY_NEW_TASK starts settings in
     * a new task, and finish() removes this screen.
     */
    fun returnToSettings(errorMessage: String?) {
        navigatingAway = true
        errorMessage?.let {
            Toast.makeText(this, it, Toast.LENGTH_LONG).show()
        }
        val intent = Intent(this, SwitchSettingsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OverlayBinder.dateFormat = null
        // check if data is available
        if (PrefsHelper.getStringPref(this, "SELECTED_ALBUMS", "") == "" || PrefsHelper.getSelectedAlbums(this).isEmpty()) {
            // Returning here comes before setContentView and launcher registration, so lateinit
            // fields stay unset. onDestroy only touches pendingRunnable, which is still null at
            // this point.
            returnToSettings(getString(R.string.err_return_to_settings))
            return
        }

        // keep the screen unlocked
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // From O_MR1, the activity methods replace the deprecated window flags used in the
            // else branch. requestDismissKeyguard with a null callback asks the system to dismiss
            // the lock screen without reporting the outcome.
            ActivityWindowHelper.enableShowWhenLocked(this)
            ActivityWindowHelper.enableTurnScreenOn(this)
            val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            keyguardManager.requestDismissKeyguard(this, null)
        } else {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }

        // analytics
        val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Analytics collection defaults to on when the preference was never set. Crash collection
        // follows it too; the instance id is only touched when collection is enabled.
        val loggingEnabled = PrefsHelper.getBooleanPref(this, "PERMISSION_LOGGING", true)
        analytics.setAnalyticsCollectionEnabled(loggingEnabled)
        Logger.setCollectionEnabled(loggingEnabled)

        if (loggingEnabled) {
            PrefsHelper.ensureInstanceId(this)
        }

        SlideshowSetup.prepare(viewModel)
        // The view model saves the fetched photos (CACHE_PHOTOS) when the screen is destroyed.
        lifecycle.addObserver(viewModel)

        // In television mode the system bars are left as they are; otherwise the content is drawn
        // edge to edge and the bars are hidden.
        if (!PrefsHelper.isTelevisionMode(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (PrefsHelper.getBooleanPref(this, "IS_OVERLAP_TO_NOTCH", false)) {
                    Api28Impl.setOverlapToNotch(window.attributes)
                }
            }
            WindowCompat.setDecorFitsSystemWindows(window, false)

            val decorView = window.decorView

            // The compat controller picks the insets controller or the decor view flags by API level.
            val insetsHelper = WindowInsetsControllerCompat(window, decorView)

            with(insetsHelper) {
                // With this behavior a swipe shows the bars for a short time, and they hide again
                // by themselves.
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                hide(WindowInsetsCompat.Type.systemBars())
            }
        }

        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            PermissionResultCallback(this)
        )
        loginLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> onLoginResult(result) }

        // The switcher starts in fullscreen mode; onMediaLoaded turns this off when the first item
        // is shown.
        bindingFullscreenImageBinding = MediaSwitcherBinding.inflate(layoutInflater).apply {
            isFullscreen = true
        }
        setContentView(bindingFullscreenImageBinding.root)
        navigatingAway = false

        // Must be set before any video is prepared, because the prepared listener dereferences
        // displayRealSize with !!. The value already includes scaleFactor.
        viewModel.displayRealSize = getScreenSize()

        isReady = false

        val container = bindingFullscreenImageBinding.mainContents
        // Background and scale mode come from the settings. The gray LightingColorFilter
        // multiplies each channel by gray, which darkens the image.
        bindingFullscreenImageBinding.mediaStyle = MediaStyle(
            true, viewModel.settings.contentBackground,
            viewModel.settings.scaleType,
            viewModel.settings.colorFilter, LightingColorFilter(Color.GRAY, 0)
        )
        bindingFullscreenImageBinding.animations = viewModel.settings.animation
        videoView = bindingFullscreenImageBinding.videoView
        videoView.setOnPreparedListener({ mediaPlayer ->
            // VIDEO_VOLUME (muted when OFF) and the "crop" fill.
            VideoPreparedListener(this).onPrepared(mediaPlayer)
            // For "fit" the view is stretched along one axis. On a 1920x1080 screen (ratio 1.778)
            // a 1440x1080 video (ratio 1.333) gives scaleX 0.75, so the view gets scaleX 1.333 and
            // scaleY 1. A 16:9 video gives 1 and 1. A height of 0 produces an infinite or NaN
            // ratio without an exception, because the division is in Float. Both branches leave
            // isReady true.
            isReady = if (viewModel.settings.scaleType == "fit") {
                val screenRatio =
                    viewModel.displayRealSize!!.x / viewModel.displayRealSize!!.y.toFloat()
                val videoRatio =
                    mediaPlayer.videoWidth / mediaPlayer.videoHeight.toFloat()
                val scaleX = videoRatio / screenRatio
                if (scaleX >= 1F) {
                    videoView.scaleX = 1F
                    videoView.scaleY = scaleX
                } else {
                    videoView.scaleX = 1F / scaleX
                    videoView.scaleY = 1F
                }

                true
            } else {
                true
            }
        })
        // Videos advance only here; onMediaLoaded posts no timed step for them.
        videoView.setOnCompletionListener {
            viewModel.loadNext()
        }
        if (viewModel.settings.showClock) {
            // The locale's best pattern for year, month and day. The quoted two spaces in the
            // formats below separate this date from the time.
            val dateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy/M/d")
            // make clock
            clockView = TextClock(this).apply {
                // In 24-hour mode the variants ending in "a" set format24Hour to null, so
                // TextClock falls back to the 12-hour pattern. The other variants set only the
                // pattern for the current mode. An unknown value keeps TextClock's default
                // formats.
                when (PrefsHelper.getStringPref(this@SlideshowActivity, "OVERLAY_CLOCK_FORMAT", "hhmm")) {
                    "hhmm" -> {
                        if (is24HourModeEnabled()) {
                            format24Hour = "H:mm"
                        } else {
                            format12Hour = "h:mm"
                        }
                    }
                    "hhmma" -> {
                        if (is24HourModeEnabled()) {
                            format12Hour = "h:mm A"
                            format24Hour = null
                        } else {
                            format12Hour = "h:mm A"
                        }
                    }
                    "hhmmss" -> {
                        if (is24HourModeEnabled()) {
                            format24Hour = "H:mm:ss"
                        } else {
                            format12Hour = "h:mm:ss"
                        }
                    }
                    "hhmmssa" -> {
                        if (is24HourModeEnabled()) {
                            format12Hour = "h:mm:ss A"
                            format24Hour = null
                        } else {
                            format12Hour = "h:mm:ss A"
                        }
                    }
                    "yyyymmddhhmm" -> {
                        if (is24HourModeEnabled()) {
                            format24Hour = "${dateFormat}'  'H:mm"
                        } else {
                            format12Hour = "${dateFormat}'  'h:mm"
                        }
                    }
                    "yyyymmddhhmma" -> {
                        if (is24HourModeEnabled()) {
                            format12Hour = "${dateFormat}'  'h:mm A"
                            format24Hour = null
                        } else {
                            format12Hour = "${dateFormat}'  'h:mm A"
                        }
                    }
                    "yyyymmddhhmmss" -> {
                        if (is24HourModeEnabled()) {
                            format24Hour = "${dateFormat}'  'H:mm:ss"
                        } else {
                            format12Hour = "${dateFormat}'  'h:mm:ss"
                        }
                    }
                    "yyyymmddhhmmssa" -> {
                        if (is24HourModeEnabled()) {
                            format12Hour = "${dateFormat}'  'h:mm:ss A"
                            format24Hour = null
                        } else {
                            format12Hour = "${dateFormat}'  'h:mm:ss A"
                        }
                    }
                    else -> {
                        // no-op
                    }
                }
                setTextSize(TypedValue.COMPLEX_UNIT_SP, PrefsHelper.getFloatPref(this@SlideshowActivity, "OVERLAY_CLOCK_FONT_SIZE"))
                setTextColor(Color.WHITE)
                setShadowLayer(4F, 2F, 2F, Color.parseColor("#555555"))
                setPadding(20, 20, 20, 20)
            }
            // The position preference and its default choose where the view is placed in
            // mainContents.
            container.addView(clockView, createPositionedParams(this, "OVERLAY_DISPLAY_POSITION_CLOCK", "lower_right"))
        }

        // Each overlay below exists only when its setting is on; otherwise its binding stays null,
        // and later calls reach it through ?. calls. The same position key and default are read
        // twice: once for the style and once for the layout params.
        if (viewModel.settings.showFilename) {
            filenameOverlayBinding = DetailTextBinding.inflate(layoutInflater).apply {
                overlayParams = TextStyle(
                    PrefsHelper.getFloatPref(this@SlideshowActivity, "OVERLAY_FILENAME_FONT_SIZE"),
                    PrefsHelper.getStringPref(this@SlideshowActivity, "OVERLAY_DISPLAY_POSITION_FILENAME", "upper_left"),
                    "FILENAME"
                )
                animations = viewModel.settings.animation
            }
            container.addView(filenameOverlayBinding!!.root, createPositionedParams(this, "OVERLAY_DISPLAY_POSITION_FILENAME", "upper_left"))
        }

        if (viewModel.settings.showDescription) {
            descriptionOverlayBinding = DetailTextBinding.inflate(layoutInflater).apply {
                overlayParams = TextStyle(
                    PrefsHelper.getFloatPref(this@SlideshowActivity, "OVERLAY_DESCRIPTION_FONT_SIZE"),
                    PrefsHelper.getStringPref(this@SlideshowActivity, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "upper_right"),
                    "DESCRIPTION"
                )
                animations = viewModel.settings.animation
            }
            container.addView(descriptionOverlayBinding!!.root, createPositionedParams(this, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "upper_right"))
        }

        if (viewModel.settings.showCreationTime) {
            creationTimeOverlayBinding = DetailTextBinding.inflate(layoutInflater).apply {
                overlayParams = TextStyle(
                    PrefsHelper.getFloatPref(this@SlideshowActivity, "OVERLAY_CREATION_TIME_FONT_SIZE"),
                    PrefsHelper.getStringPref(this@SlideshowActivity, "OVERLAY_DISPLAY_POSITION_CREATION_TIME", "lower_left"),
                    "CREATION_TIME"
                )
                animations = viewModel.settings.animation
            }
            container.addView(creationTimeOverlayBinding!!.root, createPositionedParams(this, "OVERLAY_DISPLAY_POSITION_CREATION_TIME", "lower_left"))
        }
        if (viewModel.settings.showInfoPanel) {
            infoPanelBinding = WeatherInfoBinding.inflate(layoutInflater).apply {
                // Enable flags for the three slots, whether weather or time is on, the size, the
                // position, the item shown in each slot (all default DESCRIPTION) and the weather
                // units.
                panelParams = InfoPanelParams(
                    PrefsHelper.getBooleanPref(this@SlideshowActivity, "OVERLAY_WIDGET_INFO_PANEL_INFO_1_IS_ENABLED", false),
                    PrefsHelper.getBooleanPref(this@SlideshowActivity, "OVERLAY_WIDGET_INFO_PANEL_INFO_2_IS_ENABLED", false),
                    PrefsHelper.getBooleanPref(this@SlideshowActivity, "OVERLAY_WIDGET_INFO_PANEL_INFO_3_IS_ENABLED", false),
                    viewModel.settings.isWeatherOn || viewModel.settings.isTimeOn,
                    PrefsHelper.getStringPref(this@SlideshowActivity, "OVERLAY_WIDGET_INFO_PANEL_SIZE", "MEDIUM"),
                    PrefsHelper.getStringPref(this@SlideshowActivity, "OVERLAY_WIDGET_INFO_PANEL_DISPLAY_POSITION", "lower_left"),
                    PrefsHelper.getStringPref(this@SlideshowActivity, "OVERLAY_WIDGET_INFO_PANEL_INFO_1_ITEM", "DESCRIPTION"),
                    PrefsHelper.getStringPref(this@SlideshowActivity, "OVERLAY_WIDGET_INFO_PANEL_INFO_2_ITEM", "DESCRIPTION"),
                    PrefsHelper.getStringPref(this@SlideshowActivity, "OVERLAY_WIDGET_INFO_PANEL_INFO_3_ITEM", "DESCRIPTION"),
                    viewModel.settings.weatherUnits,
                )
                animations = viewModel.settings.animation
            }
            container.addView(infoPanelBinding!!.root, createPositionedParams(this, "OVERLAY_WIDGET_INFO_PANEL_DISPLAY_POSITION", "lower_left"))
        }
        if (viewModel.settings.showWeatherForecast) {
            weatherForecastBinding = WeatherForecastBinding.inflate(layoutInflater).apply {
                forecast = OverlayWidgetWeatherForecast(
                    PrefsHelper.getStringPref(this@SlideshowActivity, "OVERLAY_WIDGET_WEATHER_FORECAST_SIZE", "MEDIUM"),
                    PrefsHelper.getStringPref(this@SlideshowActivity, "OVERLAY_WIDGET_WEATHER_FORECAST_DISPLAY_POSITION", "upper_right"),
                    viewModel.settings.forecastBackground,
                    viewModel.settings.weatherUnits
                )
            }
            container.addView(weatherForecastBinding!!.root, createPositionedParams(this, "OVERLAY_WIDGET_WEATHER_FORECAST_DISPLAY_POSITION", "upper_right"))
        }

        // These aliases give SlideshowStateHandler the same bindings; each is null when its
        // overlay is off.
        weatherBinding = infoPanelBinding
        tileListBinding = weatherForecastBinding

        // An empty cloudAlbumId skips the task; otherwise TaskRunner is started with this
        // activity, a callback handler and mainHandler.
        if (viewModel.settings.cloudAlbumId != "") {
            TaskRunner.start(this,
                TaskRequest(viewModel.settings.cloudAlbumId),
                TaskCallbackHandler(this),
                mainHandler
            )
        }

        // When the view model reports ready, loadNext is posted after RETRY_DELAY_MS, with the
        // current isReady passed to PendingTask.
        viewModel.readyEvent.observe(this) { ready ->
            if (ready) {
                pendingRunnable = PendingTask({
                    viewModel.loadNext()
                }, isReady, RETRY_DELAY_MS, mainHandler)
                    pendingRunnable!!.start()
            }
        }

        viewModel.errorEvent.observe(this) { error ->
            error?.let {
                when {
                    // A message containing "403" marks the albums as needing an update and returns
                    // to settings. Any other error is only logged, and the slideshow continues.
                    error.contains("403") -> {
                        PrefsHelper.putBooleanPref(viewModel.appContext(), PrefsHelper.ALBUMS_NEED_UPDATE, true)
                        returnToSettings(getString(R.string.err_return_to_settings))
                    }
                    else -> android.util.Log.e("Slideshow", error)
                }
            }
        }

        viewModel.countEvent.observe(this) { total ->
            total?.let {
                // A total of 0 means there is nothing to show, so the screen returns to settings.
                // Any other total posts the first loadNext, the same way as readyEvent.
                if (total == 0) {
                    returnToSettings(getString(R.string.err_return_to_settings))
                } else {
                    pendingRunnable = PendingTask({
                        viewModel.loadNext()
                    }, isReady, RETRY_DELAY_MS, mainHandler)
                        pendingRunnable!!.start()
                }
            }
        }
        loadOverlayFont()

        // Each event gets a new SlideshowStateHandler. Task events are passed with 0, and status
        // events with 2.
        viewModel.taskEvents.observe(this) { event ->
            SlideshowStateHandler(this, 0).invoke(event)
        }
        viewModel.loadState.observe(this) { state ->
            onMediaLoaded(state)
        }
        viewModel.statusEvents.observe(this) { status ->
            SlideshowStateHandler(this, 2).invoke(status)
        }

        // A fixed demo account name loads sample photos instead of connecting to iCloud.
        if (PrefsHelper.getStringPref(viewModel.appContext(), "ACCOUNT_NAME", "") == "demo-account@mail.example") {
            viewModel.loadSamplePhotos()
        } else {
            // The helper is stored on the view model before start(), because the auth dialog and
            // the login result both reach it through viewModel.iCloudHelper.
            ICloudHelper(viewModel.appContext(), viewModel, viewModel.viewModelScope)
                .also { viewModel.iCloudHelper = it }
                .start()
        }
        viewModel.startLoading(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        navigatingAway = true
        // Removing the posted step keeps loadNext from running on a destroyed screen.
        pendingRunnable?.let {
            mainHandler.removeCallbacks(it)
            pendingRunnable = null
        }
    }

    /**
     * The tag is not checked. OK with an empty value does nothing; cancel shows a toast, records
     * an exception and closes the slideshow.
     */
    override fun onEditTextDialogButtonClick(tag: String?, result: Boolean, value: String?) {
        if (result) {
            if (!value.isNullOrEmpty()) {
                viewModel.iCloudHelper.submitAuthCode(value)
            }
        } else {
            Toast.makeText(
                this,
                getString(R.string.app_auth_dialog_auth_cancel_err_message),
                Toast.LENGTH_SHORT
            ).show()
            Logger.recordException(CrashlyticsException("onAuthNg", 0))
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        AppContainer.getSlideshowApp().ready = true
    }

    /**
     * Keep screen on while this activity is started.
     * Only while the Keep screen on setting (IS_KEEP_SCREEN_ON) is ENABLE, its default.
     */
    override fun onStart() {
        super.onStart()
        // keep screen on
        if (PrefsHelper.getStringPref(this, "IS_KEEP_SCREEN_ON", "ENABLE") != "ENABLE") return
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onStop() {
        super.onStop()
        // allow screen to turn off when app is minimized
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Only a non-null message shows the toast and opens TV main. With null the activity just
     * finishes. FLAG_ACTIVITY_NO_HISTORY keeps the TV main screen out of the back stack once it is
     * left.
     */
    fun openTvMain(errorMessage: String?){
        navigatingAway = true
        errorMessage?.let {
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
            val intent = Intent(this, TvMainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY
                putExtra("DIALOG_MESSAGE", errorMessage)
            }
            startActivity(intent)
        }
        finish()
    }

    /** FINISH_SERVICE: back to the TV main screen with the message, or to the settings. */
    fun onFinishService(message: String?) {
        if (PrefsHelper.isTelevisionMode(this)) {
            // message ?: "" is never null, so openTvMain here always opens TV main, even when the
            // message is empty.
            openTvMain(message ?: "")
        } else {
            returnToSettings(message)
        }
    }

    /** SHOW_ERROR: the message as a toast; the slideshow goes on. */
    fun onShowError(message: String?) {
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }
    }

    /** The login screen returns the credentials; the slideshow signs in with them again. */
    private fun onLoginResult(result: ActivityResult) {
        // Only RESULT_OK with data signs in again. Missing extras become empty strings; any other
        // result closes the slideshow.
        val data = result.data
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            viewModel.iCloudHelper.signIn(
                data.getStringExtra("LOGIN_ID") ?: "",
                data.getStringExtra("LOGIN_PW") ?: ""
            )
        } else {
            finish()
        }
    }

    /**
     * The next picture or video is loaded: show it with the overlays' texts and plan the next
     * step after the slide interval (a video goes on when it completes). A failed load is retried.
     */
    private fun onMediaLoaded(state: StatusEvent) {
        // The earlier step is removed first, so at most one posted loadNext remains before a new
        // one is posted.
        pendingRunnable?.let { mainHandler.removeCallbacks(it) }
        // A failed load is retried after RETRY_DELAY_MS with ready set to true, and nothing is
        // shown.
        if (state.status == Status.ERROR) {
            pendingRunnable = PendingTask({
                viewModel.loadNext()
            }, true, RETRY_DELAY_MS, mainHandler)
            pendingRunnable!!.start()
            return
        }
        // With no cached picture the method returns without posting a step, so nothing advances
        // until another event arrives.
        val picture = viewModel.cachedPicture ?: return
        val bitmap = viewModel.cachedBitmap
        val isVideo = picture.mediaType == "VIDEO"
        // Videos and null bitmaps skip the orientation check. A mismatched picture loads the next
        // item at once, with no delay.
        if (!isVideo && bitmap != null && !matchesOrientation(bitmap.width, bitmap.height)) {
            // MEDIA_ORIENTATION leaves this picture out.
            viewModel.loadNext()
            return
        }
        bindingFullscreenImageBinding.isFullscreen = false
        if (isVideo) {
            // Until the prepared listener runs, isReady stays false for any PendingTask created
            // meanwhile.
            isReady = false
            videoView.visibility = View.VISIBLE
            videoView.setVideoPath(viewModel.videoPath)
            videoView.start()
            isPlaying = true
        } else {
            // Stops a video left over from the previous item before a picture takes its place.
            if (isPlaying) {
                videoView.stopPlayback()
                isPlaying = false
            }
            videoView.visibility = View.GONE
            // setSecondBitmap drives the front switcher, setFirstBitmap the background one.
            bindingFullscreenImageBinding.setSecondBitmap(bitmap)
            if (viewModel.settings.contentBackground) {
                bindingFullscreenImageBinding.setFirstBitmap(bitmap)
            }
        }
        filenameOverlayBinding?.setText(picture.filename)
        descriptionOverlayBinding?.setText(picture.description)
        creationTimeOverlayBinding?.setText(picture.creationTime)
        infoPanelBinding?.setPicture(picture)
        // Only pictures are timed by slideInterval; a video moves on through the completion
        // listener.
        if (!isVideo) {
            pendingRunnable = PendingTask({
                viewModel.loadNext()
            }, true, viewModel.settings.slideInterval, mainHandler)
            pendingRunnable!!.start()
        }
    }

    /** The overlays use the chosen FONT_FAMILY (a Google font) once it is downloaded. */
    private fun loadOverlayFont() {
        // A null or empty FONT_FAMILY leaves the overlays in their default typeface.
        val family = viewModel.settings.fontFamily
        if (family.isNullOrEmpty()) {
            return
        }
        // The callback runs on mainHandler, so the views are updated on the main thread. Overlays
        // that are off are null and are skipped.
        FontsContractCompat.requestFont(this, FontFamilyRequest(family).request,
            object : FontsContractCompat.FontRequestCallback() {
                override fun onTypefaceRetrieved(typeface: Typeface) {
                    clockView?.typeface = typeface
                    filenameOverlayBinding?.setTypeface(typeface)
                    descriptionOverlayBinding?.setTypeface(typeface)
                    creationTimeOverlayBinding?.setTypeface(typeface)
                    infoPanelBinding?.setTypeface(typeface)
                    weatherForecastBinding?.setTypeface(typeface)
                }

                // On failure the reason code is only logged, and the default typeface stays.
                override fun onTypefaceRequestFailed(reason: Int) {
                    android.util.Log.w("Slideshow", "font $family not loaded: $reason")
                }
            }, mainHandler)
    }

    /** MEDIA_ORIENTATION: ALL, LANDSCAPE_ONLY or PORTRAIT_ONLY. */
    private fun matchesOrientation(width: Int, height: Int): Boolean {
        // Uses >=, so a square item passes both filters. For example, 1000x1000 matches
        // LANDSCAPE_ONLY and PORTRAIT_ONLY.
        return when (viewModel.settings.mediaOrientation) {
            "LANDSCAPE_ONLY" -> width >= height
            "PORTRAIT_ONLY" -> height >= width
            else -> true
        }
    }

    /**
     * From R it uses the current window bounds; before R it uses the display's real size. Both are
     * multiplied by scaleFactor and truncated by toInt(). For example, 1920x1080 with factor 0.5
     * gives 960x540.
     */
    fun getScreenSize(): Point {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = windowManager.currentWindowMetrics
            return Point((metrics.bounds.width() * viewModel.settings.scaleFactor).toInt(),
                (metrics.bounds.height() * viewModel.settings.scaleFactor).toInt())
        } else {
            val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            val size = Point(0, 0)
            display.getRealSize(size)
            size.set((size.x * viewModel.settings.scaleFactor).toInt(),
                (size.y * viewModel.settings.scaleFactor).toInt())
            return size
        }
    }
}
