/*
 * Backs a slideshow screen. At construction it reads the stored preferences into one
 * SlideshowSettings object, building transition animations, a brightness color filter and bitmap
 * decode options. It then gets the weather API key, which needs those settings first. It exposes
 * three LiveData streams: taskEvents for worker tasks, statusEvents for errors and finished
 * weather loads, and forecastEvents. Two timers run background work: workerTimer for the
 * WorkerTask and timer for the weather refresh; onCleared cancels both and deletes temporary video
 * files. Subclasses supply albums and per-album count maps, which distributeApiCalls fills before
 * calling onPhotoCountsUpdated, and the bitmap helpers need displayRealSize set beforehand.
 */
package app.slideshow;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.preference.PreferenceManager;

import app.animation.AnimationHolder;
import compat.Logger;
import kotlin.math.MathKt;
import app.prefs.PrefsHelper;
import app.security.MasterKeyDecoder;
import app.slideshow.data.Album;
import app.slideshow.data.Picture;
import app.slideshow.data.WeatherData;
import app.weather.OpenWeatherMapCallback;
import app.worker.WorkerTask;

import com.prirator.slideshow_icloud.R;

import com.prirator.slideshow_lib.util.exeption.CrashlyticsException;

import timer.OneShotTimer;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;

public abstract class BaseSlideshowViewModel extends AndroidViewModel implements OpenWeatherMapCallback {

    public final MutableLiveData forecastEvents = new MutableLiveData();
    /**
     * Overrides postValue so each posted event also reaches the onTaskPosted hook right after it
     * has been queued for observers.
     */
    public final MutableLiveData taskEvents = new MutableLiveData() {
        @Override
        public void postValue(Object value) {
            super.postValue(value);
            onTaskPosted((TaskEvent) value);
        }
    };
    public final MutableLiveData statusEvents = new MutableLiveData();

    public int transitionDuration = 2700;

    /**
     * Display size in pixels; createBlackBitmap, scaleToDisplay and the null path of rotateBitmap
     * read it, so it must be set before they run.
     */
    public Point displayRealSize;
    public Bitmap cachedBitmap;
    public Picture cachedPicture;
    /**
     * Runs the WorkerTask once after workerDelay milliseconds; startWorker reuses it while its
     * executor is not shut down.
     */
    public OneShotTimer workerTimer;
    public int workerDelay;
    public SlideshowSettings settings;
    public BitmapFactory.Options bitmapLoadingOptions;
    /**
     * Filled only when the drift delay is driven by timers; stays null otherwise or when the
     * stored JSON fails to parse.
     */
    public JSONArray driftTimers;
    public ArrayList<Album> selectedAlbums;
    /**
     * Periodic weather refresh; null until scheduled and again after onCleared, which is what
     * startLoading checks.
     */
    public Timer timer;
    public ArrayList forecastList;
    public WeatherData currentWeather;
    /**
     * Decoded for premium users, read from preferences otherwise; null if decoding fails.
     */
    public final String apiKey;
    public String errorMessage;

    public BaseSlideshowViewModel(Application application) {
        super(application);
        this.workerDelay = 2000;

        // Settings must load first because initApiKey reads settings.isPremium. A ParseException
        // from the stored album date, or any other failure, leaves the constructor unchecked
        // through rethrow.
        try {
            initializeSettings();
            apiKey = initApiKey();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private String initApiKey() {
        // Premium users get a key decoded from a string resource; others use the key they stored,
        // defaulting to empty, which scheduleWeatherUpdate reports as an error.
        if (settings.isPremium) {
            final String encodedKey = getApplication().getString(R.string.open_weather_map_api_key);
            try {
                return MasterKeyDecoder.decode(encodedKey);
            } catch (Exception e) {
                // The failure is only logged, and control falls through to return null.
                Logger.recordException(new CrashlyticsException("getMasterAPIKeyFailed.", 0));
            }
        } else {
            return PrefsHelper.getStringPref(getApplication(), "OPEN_WEATHER_MAP_API_KEY", "");
        }
        return null;
    }

    private void initializeSettings() throws ParseException {
        selectedAlbums = PrefsHelper.getSelectedAlbums(getApplication());
        final boolean isPremium = PrefsHelper.getBooleanPref(getApplication(), "IS_SUBSCRIPTION_PREMIUM", false);
        final boolean weatherEnabled = PrefsHelper.getBooleanPref(getApplication(), "IS_ENABLE_WEATHER_FUNCTION", false);
        final String accountName = PrefsHelper.getStringPref(getApplication(), "ACCOUNT_NAME", "");
        final int numberOfPhotos = PrefsHelper.getIntPref(500, getApplication(), "CURRENT_NUMBER_OF_PHOTOS_BillingDefineValue");
        // The stored time is parsed with PrefsHelper.dateFormat into epoch milliseconds; an
        // unparseable value throws ParseException out of the constructor.
        final long timeUpdateSelectedAlbum = PrefsHelper.dateFormat.parse(PrefsHelper.getStringPref(getApplication(), "TIME_UPDATE_SELECTED_ALBUM", "2021-01-01 00:00:00")).getTime();
        final String mediaType = PrefsHelper.getStringPref(getApplication(), "MEDIA_TYPE", "INCLUDE_VIDEO");
        final String mediaOrientation = PrefsHelper.getStringPref(getApplication(), "MEDIA_ORIENTATION", "ALL");

        final boolean driftDelayIsTimer = PrefsHelper.getBooleanPref(getApplication(), "DRIFT_DELAY_IS_TIMER", false);
        int driftDelay;
        // Timer mode ignores the stored DRIFT_DELAY and fixes the delay at 3000 ms; a JSON parse
        // failure is swallowed, leaving driftTimers unset.
        if (driftDelayIsTimer) {
            try {
                driftTimers = new JSONArray(PrefsHelper.getStringPref(getApplication(), "DRIFT_DELAY_TIMERS", "[]"));
            } catch (Exception e) {
            }
            driftDelay = 3000;
        } else {
            driftDelay = PrefsHelper.getIntPref(30000, getApplication(), "DRIFT_DELAY");
            // short delays are a premium feature
            if (driftDelay < 20000 && !isPremium) {
                // The corrected value is written back, so a stored 10000 becomes 30000 both here
                // and in preferences for non-premium users.
                PrefsHelper.putIntPref(30000, getApplication(), "DRIFT_DELAY");
                driftDelay = 30000;
            }
        }

        final String animationType = PrefsHelper.getStringPref(getApplication(), "ANIMATION_TYPE", "fade_and_zoom");
        Animation animationIn;
        Animation animationOut;
        Animation displayAnimation;

        // Each branch yields the in and out animations used when swapping pictures, plus the
        // animation played while a picture is shown; fade and slide reuse the in-animation for
        // display.
        if ("fade".equals(animationType)) {
            animationIn = new AlphaAnimation(0, 1);
            animationIn.setDuration(1200L);
            animationOut = new AlphaAnimation(1, 0);
            animationOut.setDuration(1200L);

            displayAnimation = animationIn;
        } else if ("slide".equals(animationType)) {
            // Slide durations come from the platform animation resources, not from this code.
            animationIn = AnimationUtils.loadAnimation(getApplication(), android.R.anim.slide_in_left);
            animationOut = AnimationUtils.loadAnimation(getApplication(), android.R.anim.slide_out_right);
            displayAnimation = animationIn;
        } else {
            // Any other type, including the default fade_and_zoom, fades pictures in and out and
            // displays them with a zoom plus a fade-in.
            animationIn = new AlphaAnimation(0, 1);
            animationIn.setDuration(1200L);
            animationOut = new AlphaAnimation(1, 0);
            animationOut.setDuration(1200L);

            // zoom type has the form "<name>_<from percent>_<to percent>"
            String animationZoomType = PrefsHelper.getStringPref(getApplication(), "ANIMATION_ZOOM_TYPE", "ast_100_110");
            // E.g. the default ast_100_110 splits into ast, 100 and 110, giving zoomFrom 1.0 and
            // zoomTo 1.1; a value with fewer than three parts throws here.
            float zoomFrom = Float.parseFloat(animationZoomType.split("_")[1]) / 100.0F;
            float zoomTo = Float.parseFloat(animationZoomType.split("_")[2]) / 100.0F;
            // Pivots at half width and half height keep the zoom centred on the picture.
            Animation zoomAnimation = new ScaleAnimation(zoomFrom, zoomTo, zoomFrom, zoomTo, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            // fillAfter keeps the final zoom level after the animation ends instead of snapping
            // back.
            zoomAnimation.setFillAfter(true);

            // The zoom lasts the drift delay, capped at 30 s: a 20000 ms delay zooms for 20 s, a
            // 60000 ms delay still zooms for 30 s.
            if (driftDelay < 30000) {
                zoomAnimation.setDuration(driftDelay);
            } else {
                zoomAnimation.setDuration(30000L);
            }

            Animation alphaAnimationFinal = new AlphaAnimation(0, 1);
            alphaAnimationFinal.setDuration(3000L);

            // true makes the zoom and the fade share one interpolator; both start together, so the
            // picture fades in over 3 s while zooming.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(zoomAnimation);
            animationSet.addAnimation(alphaAnimationFinal);

            displayAnimation = animationSet;
        }
        final AnimationHolder animationHolder = new AnimationHolder(animationIn, animationOut, displayAnimation);

        final String displayOrder = PrefsHelper.getStringPref(getApplication(), "DISPLAY_ORDER", "random");
        final int rotateDegrees = PrefsHelper.getIntPref(0, getApplication(), "ROTATE_DEGREES");
        // identity color matrix whose RGB offsets carry the brightness
        float[] brightnessMatrix = {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};
        int brightnessAdjustment = PrefsHelper.getIntPref(0, getApplication(), "BRIGHTNESS");
        // Indices 4, 9 and 14 are the red, green and blue offsets of the 4x5 matrix, so a
        // brightness of 40 adds 40 to each channel and -40 subtracts it.
        brightnessMatrix[4] = brightnessMatrix[9] = brightnessMatrix[14] = brightnessAdjustment;
        var colorFilter = new ColorMatrixColorFilter(brightnessMatrix);

        final String scaleType = PrefsHelper.getStringPref(getApplication(), "SCALE_TYPE", "fit");
        final boolean contentBackground = PrefsHelper.getBooleanPref(getApplication(), "CONTENT_BACKGROUND", true);

        bitmapLoadingOptions = new BitmapFactory.Options();
        float qualityScale = 1.0F;
        String quality = PrefsHelper.getStringPref(getApplication(), "CONTENT_QUALITY", "HIGH");
        // MIDDLE and LOW decode with RGB_565, half the memory per pixel of ARGB_8888, and LOW also
        // scales to 60 percent; any unlisted value keeps the decoder's default config and scale
        // 1.0.
        switch (quality) {
            case "MIDDLE":
                bitmapLoadingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                break;
            case "LOW":
                bitmapLoadingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                qualityScale = 0.6F;
                break;
            case "HIGH":
                bitmapLoadingOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                break;
        }

        final String videoVolume = PrefsHelper.getStringPref(getApplication(), "VIDEO_VOLUME", "OFF");
        final boolean overlayClockIsEnabled = PrefsHelper.getBooleanPref(getApplication(), "OVERLAY_CLOCK_IS_ENABLED", false);
        final boolean overlayFilenameIsEnabled = PrefsHelper.getBooleanPref(getApplication(), "OVERLAY_FILENAME_IS_ENABLED", false);
        final boolean overlayDescriptionIsEnabled = PrefsHelper.getBooleanPref(getApplication(), "OVERLAY_DESCRIPTION_IS_ENABLED", false);
        boolean overlayCreationTimeIsEnabled = PrefsHelper.getBooleanPref(getApplication(), "OVERLAY_CREATION_TIME_IS_ENABLED", false);
        boolean overlayWidgetInfoPanelIsEnabled = PrefsHelper.getBooleanPref(getApplication(), "OVERLAY_WIDGET_INFO_PANEL_IS_ENABLED", false);
        String weatherUnits = PrefsHelper.getStringPref(getApplication(), "OPEN_WEATHER_MAP_UNITS", "METRIC");
        boolean overlayWidgetWeatherForecastIsEnabled = PrefsHelper.getBooleanPref(getApplication(), "OVERLAY_WIDGET_WEATHER_FORECAST_IS_ENABLED", false);
        String forecastBackground = PrefsHelper.getStringPref(getApplication(), "OVERLAY_WIDGET_WEATHER_FORECAST_BACKGROUND", "NONE");
        String fontFamily = PrefsHelper.getStringPref(getApplication(), "FONT_FAMILY", "");

        // Coordinates are stored as the raw long bits of a double and converted back with
        // longBitsToDouble; the defaults are encoded the same way.
        final double latitude = Double.longBitsToDouble(PreferenceManager.getDefaultSharedPreferences(getApplication()).getLong("OPEN_WEATHER_MAP_LOCATION_LATITUDE", Double.doubleToRawLongBits(35.6895)));
        final double longitude = Double.longBitsToDouble(PreferenceManager.getDefaultSharedPreferences(getApplication()).getLong("OPEN_WEATHER_MAP_LOCATION_LONGITUDE", Double.doubleToRawLongBits(139.6917)));

        // Everything read above is gathered into one settings object that the rest of the class
        // reads through getSettings.
        settings = new SlideshowSettings(isPremium, weatherEnabled, accountName, numberOfPhotos, timeUpdateSelectedAlbum, contentBackground, driftDelay, driftDelayIsTimer, animationHolder, displayOrder, colorFilter, scaleType, qualityScale, videoVolume, rotateDegrees, mediaType, mediaOrientation, weatherUnits, overlayClockIsEnabled, overlayFilenameIsEnabled, overlayDescriptionIsEnabled, overlayCreationTimeIsEnabled, overlayWidgetInfoPanelIsEnabled, overlayWidgetWeatherForecastIsEnabled, forecastBackground, fontFamily, latitude, longitude);
        settings.transitionType = animationType;
        settings.transitionStyle = PrefsHelper.getStringPref(getApplication(), "ANIMATION_ZOOM_TYPE", "ast_100_110");
        // The transition duration follows the in-animation: 1200 ms for fade and zoom types, the
        // resource's duration for slide.
        settings.transitionDuration = (int) animationIn.getDuration();
    }

    @Override
    public final void onCleared() {
        // Both timers are cancelled so no weather or worker task runs against a cleared model.
        if (workerTimer != null) {
            workerTimer.cancel();
        }

        workerTimer = null;
        if (timer != null) {
            timer.cancel();
        }

        timer = null;

        // Temporary video files in the app files directory are removed; missing files are skipped.
        File cacheFile = new File(getApplication().getFilesDir(), "tmp1.mp4");
        if (cacheFile.exists()) {
            cacheFile.delete();
        }

        cacheFile = new File(getApplication().getFilesDir(), "tmp-1.mp4");
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
    }

    public final void scheduleWeatherUpdate(boolean randomDelay) {
        // Runs only when a weather widget is on and the user has weather enabled or is premium;
        // otherwise it returns silently.
        if ((settings.isCurrentWeatherEnabled || settings.isForecastEnabled) && (settings.isWeatherEnabled || settings.isPremium)) {
            // An empty key posts an error status instead of scheduling anything.
            if (!Objects.equals(apiKey, "")) {
                int delay;

                if (randomDelay) {
                    // Gives a random start of 0 to 119 whole seconds, e.g. nextInt returning 45
                    // gives 45000 ms; the 429 failure handlers use this on retry.
                    delay = (new Random()).nextInt(120) * 1000;
                } else {
                    delay = 0;
                }

                // Cancelling the previous timer keeps a single refresh schedule alive.
                Timer previousTimer = timer;

                if (previousTimer != null) {
                    previousTimer.cancel();
                }

                // refresh every three hours
                timer = new Timer();
                timer.scheduleAtFixedRate(new WeatherUpdateTask(this), delay, 10800000L);
            } else {
                StatusEvent errorEvent = new StatusEvent(Status.ERROR, getApplication().getString(R.string.app_error_no_apikey));
                statusEvents.postValue(errorEvent);
            }
        }

    }

    public final void startWorker() {
        // The START_RUNNABLE event is posted on every call, even when a worker is already running.
        TaskEvent startEvent = new TaskEvent(TaskType.START_RUNNABLE);
        taskEvents.postValue(startEvent);
        OneShotTimer currentTimer = workerTimer;

        if (currentTimer != null) {
            ExecutorService executorService = currentTimer.executorService;

            // A timer whose executor is not shut down counts as an active worker, so no second one
            // is started.
            if (!executorService.isShutdown()) {
                return;
            }
        }

        // WorkerTask gets this model and the code 3; the run begins after workerDelay, which the
        // constructor sets to 2000 ms.
        workerTimer = new OneShotTimer(new WorkerTask(3, this), workerDelay);
        workerTimer.start();
    }

    public abstract void onPhotoCountsUpdated();

    /** Called on the posting thread for every TaskEvent sent to the screen. */
    protected void onTaskPosted(TaskEvent event) {
    }

    /** Starts the periodic weather refresh unless it already runs. */
    public final void startLoading(boolean randomDelay) {
        // Only schedules while timer is null; later calls do nothing while a refresh schedule
        // exists.
        if (timer == null) {
            scheduleWeatherUpdate(randomDelay);
        }
    }

    public abstract HashMap<Album, HashMap<String, Integer>> getAlbumCounts();

    public abstract void setAlbumCounts(HashMap<Album, HashMap<String, Integer>> albumCounts);

    public abstract ArrayList<Album> getAlbumList();

    public final SlideshowSettings getSettings() {
        return settings;
    }

    public final Application getAppContext() {
        return getApplication();
    }

    /**
     * Splits the photo budget into API calls of 100 photos each across the albums from
     * getAlbumList, stores KEY_PHOTO_NUM and KEY_API_COUNT per album, then notifies subclasses.
     */
    public final void distributeApiCalls() {
        HashMap photoCounts = new HashMap();
        // A fresh map replaces the old counts; the code below expects getAlbumCounts to return
        // this same map.
        setAlbumCounts(photoCounts);
        boolean hasAllPhotos = false;

        for (Album album : (ArrayList<Album>) getAlbumList()) {
            HashMap albumCounts = new HashMap();
            // The ALL_PHOTOS album takes the whole budget, e.g. a photoCount of 500 gives it 5
            // calls, while every other album gets 0 and the round robin below is skipped.
            if (Objects.equals(album.iD, "ALL_PHOTOS")) {
                albumCounts.put("KEY_PHOTO_NUM", album.photoNum);
                albumCounts.put("KEY_API_COUNT", getSettings().photoCount / 100);
                hasAllPhotos = true;
            } else {
                albumCounts.put("KEY_PHOTO_NUM", album.photoNum);
                albumCounts.put("KEY_API_COUNT", 0);
            }

            getAlbumCounts().put(album, albumCounts);
        }

        if (!hasAllPhotos) {
            // hand out one API call per 100 photos, round robin over the albums that still have photos left
            int apiCalls = getSettings().photoCount / 100;
            int albumIndex = 0;

            // E.g. photoCount 350 with album A of 120 photos and B of 50: call 0 gives A 1, call 1
            // gives B 1, and call 2 gives A 2 since 120 - 100 still leaves 20, ending at A=2, B=1.
            for (int call = 0; call < apiCalls; ++call) {
                int albumCount = getAlbumList().size();
                boolean allAlbumsFull = true;

                // Tries each album at most once per call, starting where the previous call
                // stopped; with an empty album list it never runs, so allAlbumsFull stays true and
                // distribution ends.
                for (int tried = 0; tried < albumCount; ++tried) {
                    HashMap albumCounts = (HashMap) getAlbumCounts().get(getAlbumList().get(albumIndex));
                    Integer apiCount;
                    if (albumCounts != null) {
                        apiCount = (Integer) albumCounts.get("KEY_API_COUNT");
                    } else {
                        apiCount = null;
                    }
                    int apiCountValue = apiCount;

                    HashMap photoNumCounts = (HashMap) getAlbumCounts().get(getAlbumList().get(albumIndex));
                    Integer photoNum = null;
                    if (photoNumCounts != null) {
                        photoNum = (Integer) photoNumCounts.get("KEY_PHOTO_NUM");
                    }

                    // An album whose calls already cover its photos is skipped, and the index
                    // wraps to 0 past the end.
                    if (photoNum - apiCountValue * 100 <= 0) {
                        ++albumIndex;
                        if (albumIndex >= getAlbumList().size()) {
                            albumIndex = 0;
                        }
                        continue;
                    }

                    Map targetCounts = (HashMap) getAlbumCounts().get(getAlbumList().get(albumIndex));
                    if (targetCounts != null) {
                        targetCounts.put("KEY_API_COUNT", apiCountValue + 1);
                    }

                    ++albumIndex;
                    if (albumIndex >= getAlbumList().size()) {
                        albumIndex = 0;
                    }

                    allAlbumsFull = false;
                    break;
                }

                // When no album can take another call, the rest of the budget is dropped.
                if (allAlbumsFull) {
                    break;
                }
            }
        }

        onPhotoCountsUpdated();
    }

    @Override
    public final void onOpenWeatherMapFinishedForForecast(ArrayList list) {
        if (list == null) {
            Logger.recordException(new CrashlyticsException("onOpenWeatherMapFinishedForForecast. list is null..", 0));
        } else {
            // The first list entry doubles as the current weather when that widget is on.
            if (getSettings().isCurrentWeatherEnabled) {
                onOpenWeatherMapFinishedForCurrentWeather((WeatherData) list.get(0));
            }

            // key has the form "<day of month>_<day of week>_<hour>"
            DateFormat dateFormat = new SimpleDateFormat("d_u_HH", Locale.getDefault());
            // Compared with the "d" part of the key.
            int today = Calendar.getInstance(Locale.getDefault()).get(Calendar.DAY_OF_MONTH);
            // weekdays keeps first-seen day order for the output, temperatures holds each day's
            // min and max, and iconCounts counts icon occurrences per day in insertion order.
            ArrayList weekdays = new ArrayList();
            HashMap temperatures = new HashMap();
            LinkedHashMap iconCounts = new LinkedHashMap();
            int todayCount = 0;

            for (Object item : list) {
                WeatherData weather = (WeatherData) item;
                // dt is in seconds, so it is multiplied by 1000 for Date.
                String key = dateFormat.format(new Date(weather.dt * 1000L));
                int day = Integer.parseInt(key.split("_")[0]);
                int hour = Integer.parseInt(key.split("_")[2]);
                // today: at most three entries from 7 o'clock on; other days: 7 to 17 o'clock only
                if (day == today) {
                    // todayCount > 2 lets three of today's entries through, e.g. slots at 9, 12
                    // and 15 are kept and 18 is dropped.
                    if (hour < 7 || todayCount > 2) {
                        continue;
                    }
                    todayCount++;
                } else if (hour < 7 || hour > 17) {
                    continue;
                }

                String weekday = key.split("_")[1];
                // Days are keyed by day-of-week number, 1 for Monday through 7 for Sunday, as the
                // u pattern produces.
                if (!temperatures.containsKey(weekday)) {
                    temperatures.put(weekday, new HashMap());
                    weekdays.add(weekday);
                }

                // Temperatures are truncated to int before comparison, so 21.8 becomes 21.
                int tempMax = (int) weather.tempMax;
                int tempMin = (int) weather.tempMin;
                HashMap dayTemperatures = (HashMap) temperatures.get(weekday);
                if (dayTemperatures.containsKey("max")) {
                    int currentMax = ((Number) dayTemperatures.get("max")).intValue();
                    int currentMin = ((Number) dayTemperatures.get("min")).intValue();
                    // A day's max is the highest tempMax and its min the lowest tempMin among its
                    // kept entries.
                    if (currentMax < tempMax) {
                        dayTemperatures.put("max", tempMax);
                    }

                    if (currentMin > tempMin) {
                        dayTemperatures.put("min", tempMin);
                    }
                } else {
                    dayTemperatures.put("max", tempMax);
                    dayTemperatures.put("min", tempMin);
                }

                if (!iconCounts.containsKey(weekday)) {
                    iconCounts.put(weekday, new LinkedHashMap());
                }

                LinkedHashMap dayIcons = (LinkedHashMap) iconCounts.get(weekday);
                String icon = weather.iconUrl;
                if (dayIcons.containsKey(icon)) {
                    dayIcons.put(icon, ((Number) dayIcons.get(icon)).intValue() + 1);
                } else {
                    dayIcons.put(icon, 1);
                }
            }

            HashMap dayIcon = new HashMap();
            for (String weekday : (Set<String>) iconCounts.keySet()) {
                LinkedHashMap dayIcons = (LinkedHashMap) iconCounts.get(weekday);
                String mostFrequentIcon = null;
                int maxCount = -1;

                for (String icon : (Set<String>) dayIcons.keySet()) {
                    int count = ((Number) dayIcons.get(icon)).intValue();
                    // Strict < means the first icon to reach the top count wins a tie.
                    if (maxCount < count) {
                        mostFrequentIcon = icon;
                        maxCount = count;
                    }
                }

                // no icon repeats: take the one in the middle of the day
                if (maxCount == 1 && dayIcons.size() > 1) {
                    Collection icons = dayIcons.keySet();
                    // E.g. four icons each seen once pick index 2, the third in insertion order; a
                    // day with a single icon keeps it.
                    mostFrequentIcon = ((String[]) icons.toArray(new String[0]))[dayIcons.size() / 2];
                }

                dayIcon.put(weekday, mostFrequentIcon);
            }

            HashMap weekdayNames = new HashMap();
            weekdayNames.put("1", "Mon");
            weekdayNames.put("2", "Tue");
            weekdayNames.put("3", "Wed");
            weekdayNames.put("4", "Thu");
            weekdayNames.put("5", "Fri");
            weekdayNames.put("6", "Sat");
            weekdayNames.put("7", "Sun");
            ArrayList forecast = new ArrayList();

            // Builds the list in first-seen day order with the short names above, then publishes
            // it through forecastList and a DONE status.
            for (String weekday : (ArrayList<String>) weekdays) {
                String weekdayName = (String) weekdayNames.get(weekday);
                double minTemperature = ((Number) ((HashMap) temperatures.get(weekday)).get("min")).intValue();
                double maxTemperature = ((Number) ((HashMap) temperatures.get(weekday)).get("max")).intValue();
                String icon = (String) dayIcon.get(weekday);
                forecast.add(new WeatherItem(weekdayName, minTemperature, maxTemperature, icon));
            }

            forecastList = forecast;
            StatusEvent doneEvent = new StatusEvent(Status.DONE);
            statusEvents.postValue(doneEvent);
        }

    }

    public final Bitmap createBlackBitmap() {
        // Half the display size in RGB_565 keeps the placeholder small. Requires displayRealSize to
        // be set.
        Bitmap blackBitmap = Bitmap.createBitmap(getDisplayRealSize().x / 2, getDisplayRealSize().y / 2, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(blackBitmap);
        canvas.drawColor(Color.BLACK);
        return blackBitmap;
    }

    public final Point getDisplayRealSize() {
        return displayRealSize;
    }

    public final Bitmap scaleToDisplay(Bitmap bitmap, boolean fit) {
        if (bitmap == null) {
            return createBlackBitmap();
        }
        // Per-axis ratios of display to bitmap; fit uses the smaller so the whole picture shows,
        // fill uses the larger and crops.
        float scaleX = (float) getDisplayRealSize().x / bitmap.getWidth();
        float scaleY = (float) getDisplayRealSize().y / bitmap.getHeight();
        Bitmap resultBitmap;
        if (fit) {
            // E.g. 4000x3000 on a 1920x1080 display: scaleX 0.48 and scaleY 0.36, so fit scales by
            // 0.36 to 1440x1080.
            if (scaleX > scaleY) {
                scaleX = scaleY;
            }
            resultBitmap = Bitmap.createScaledBitmap(bitmap, MathKt.roundToInt(bitmap.getWidth() * scaleX),
                    MathKt.roundToInt(bitmap.getHeight() * scaleX), true);
        } else {
            float scale;
            if (scaleX < scaleY) {
                scale = scaleY;
            } else {
                scale = scaleX;
            }
            // The same example filled: scale 0.48 gives 1920x1440, and since scaleX > scaleY the
            // crop starts at y = 720 - 540 = 180, giving 1920x1080.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, MathKt.roundToInt(bitmap.getWidth() * scale),
                    MathKt.roundToInt(bitmap.getHeight() * scale), true);
            // crop the centre to the display size
            if (scaleX > scaleY) {
                resultBitmap = Bitmap.createBitmap(scaledBitmap, 0, scaledBitmap.getHeight() / 2 - getDisplayRealSize().y / 2,
                        getDisplayRealSize().x, getDisplayRealSize().y);
            } else {
                resultBitmap = Bitmap.createBitmap(scaledBitmap, scaledBitmap.getWidth() / 2 - getDisplayRealSize().x / 2, 0,
                        getDisplayRealSize().x, getDisplayRealSize().y);
            }
        }
        return resultBitmap;
    }

    @Override
    public final void onOpenWeatherMapFinishedForCurrentWeather(WeatherData weatherData) {
        if (weatherData == null) {
            Logger.recordException(new CrashlyticsException("onOpenWeatherMapFinishedForCurrentWeather.", 0));
        } else {
            // Stored first, then signalled with DONE; observers read currentWeather themselves.
            currentWeather = weatherData;
            StatusEvent doneEvent = new StatusEvent(Status.DONE);
            statusEvents.postValue(doneEvent);
        }

    }

    public final Picture getCachedPicture() {
        return cachedPicture;
    }

    @Override
    public final void onOpenWeatherMapFailedForCurrentWeather(int resultCode, String resultData) {
        Logger.setIntKey(resultCode, "resultCode");
        Logger.setCustomKey("resultData", resultData);
        Logger.recordException(new CrashlyticsException("onOpenWeatherMapFailedForCurrentWeather.", 0));
        // HTTP 429 (too many requests) reschedules the refresh with a random delay; other codes
        // are only logged.
        if (resultCode == 429) {
            scheduleWeatherUpdate(true);
        }
    }

    @Override
    public final void onOpenWeatherMapFailedForForecast(int resultCode, String resultData) {
        Logger.setIntKey(resultCode, "resultCode");
        Logger.setCustomKey("resultData", resultData);
        Logger.recordException(new CrashlyticsException("onOpenWeatherMapFailedForForecast.", 0));
        // Same retry rule as for current weather.
        if (resultCode == 429) {
            scheduleWeatherUpdate(true);
        }
    }

    public abstract void onSlideshowReady();

    public final Bitmap rotateBitmap(Bitmap bitmap, final int rotateDegreesInt) {
        if (bitmap == null) {
            return createBlackBitmap();
        }
        int bitmapWidthInt = bitmap.getWidth();
        int imageHeightInt = bitmap.getHeight();
        // Pivoting at the bitmap centre rotates in place; e.g. 90 degrees on 400x300 yields
        // 300x400, because createBitmap sizes the result to the rotated bounds.
        float rotateDegreesFloat = (float) rotateDegreesInt;
        float rotateBitmapWidthFloat = (float) bitmapWidthInt / 2.0f;
        float rotateBitmapHeightFloat = (float) imageHeightInt / 2.0f;
        Matrix matrix = new Matrix();
        matrix.setRotate(rotateDegreesFloat, rotateBitmapWidthFloat, rotateBitmapHeightFloat);

        // The source bitmap is recycled unless it comes back as the result (no rotation), so
        // callers must not use it after this call; the rotated copy replaces it.
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidthInt, imageHeightInt, matrix, true);
        if (resultBitmap != bitmap) bitmap.recycle();
        return resultBitmap;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
