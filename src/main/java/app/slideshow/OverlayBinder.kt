/*
 * Binds slideshow overlay content onto views that already exist: picture metadata into text
 * switchers, bitmaps into image switchers, weather items and icons into the weather container, and
 * size and position preferences into layout parameters and text sizes. Every method with a
 * nullable argument does nothing when that argument is null, so the views keep whatever they
 * showed before. The only shared state is the cached dateFormat, built on the first creation-time
 * display, and the iconResIds table, which loadWeatherIcon uses for its fallback icon. The layout
 * methods find children by index (title, icon, temps) or by view id, and they change the existing
 * layout params in place.
 */
package app.slideshow

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Typeface
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextSwitcher
import android.widget.TextView
import com.prirator.slideshow_lib.R
import compat.Logger
import app.prefs.ShadowTransformation
import app.prefs.PrefsHelper
import app.slideshow.data.Picture
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import java.text.SimpleDateFormat
import java.util.Locale

object OverlayBinder {

    /**
     * Maps the icon code taken from a weather icon file name to a bundled drawable. Each code
     * appears with a "d" and an "n" suffix, and several pairs share one drawable. A code missing
     * from this map falls back to ic_cloudy in loadWeatherIcon.
     */
    val iconResIds = hashMapOf(
            "01d" to R.drawable.ic_sun,
            "01n" to R.drawable.ic_moon,
            "02d" to R.drawable.ic_cloudy_day,
            "02n" to R.drawable.ic_cloudy_night,
            "03d" to R.drawable.ic_cloudy,
            "03n" to R.drawable.ic_cloudy,
            "04d" to R.drawable.ic_gray_clouds,
            "04n" to R.drawable.ic_gray_clouds,
            "09d" to R.drawable.ic_rain,
            "09n" to R.drawable.ic_rain,
            "10d" to R.drawable.ic_rainy_day,
            "10n" to R.drawable.ic_rainy_night,
            "11d" to R.drawable.ic_thunder,
            "11n" to R.drawable.ic_thunder,
            "13d" to R.drawable.ic_snow,
            "13n" to R.drawable.ic_snow,
            "50d" to R.drawable.ic_haze,
            "50n" to R.drawable.ic_haze
    )

    /**
     * Display format shared by every creation-time field. It stays null until the first
     * CREATION_TIME lookup and is reused while non-null. JvmField exposes it as a plain static
     * field, so Java callers can read it or reset it to null.
     */
    @JvmField
    var dateFormat: SimpleDateFormat? = null

    @JvmStatic
    fun createDateFormat(context: Context): SimpleDateFormat {
        // The skeleton only picks which date fields appear, and the locale decides their order and
        // separators. The time part is appended to the result below.
        var formatStr = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy/M/d")

        // An absent preference uses the default shown here, which appends " H:mm".
        val creationFormat = PrefsHelper.getStringPref(context, "OVERLAY_CREATION_TIME_FORMAT",
                "yyyymmddhhmm")
        // The suffix chooses 24-hour or 12-hour time, with or without seconds. If the locale
        // pattern were "M/d/yyyy" and the preference "yyyymmddhhmma", the result would be
        // "M/d/yyyy h:mm a". A value matching none of the branches leaves a date-only pattern.
        when (creationFormat) {
            "yyyymmddhhmmss" -> formatStr = formatStr + " H:mm:ss"
            "yyyymmddhhmmssa" -> formatStr = formatStr + " h:mm:ss a"
            "yyyymmddhhmma" -> formatStr = formatStr + " h:mm a"
            "yyyymmddhhmm" -> formatStr = formatStr + " H:mm"
        }

        // The formatter uses the default locale and, as SimpleDateFormat does by default, the
        // device's default time zone, so parsed GMT instants are shown in local time.
        return SimpleDateFormat(formatStr, Locale.getDefault())
    }

    /* Loads the bitmap into the switcher's next view and shows it. */
    @JvmStatic
    fun loadBitmapIntoSwitcher(target: ImageSwitcher, bitmap: Bitmap?) {
        // A null bitmap leaves the switcher untouched, so the current image stays on screen.
        bitmap?.let {
            // The bitmap is already in memory, so both the memory and disk caches are skipped. The
            // target is cast to ImageView, so the switcher's view factory must create ImageViews,
            // or this throws.
            Glide.with(target.getContext())
                    .asBitmap()
                    .load(it)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(target.nextView as ImageView)

            // showNext swaps the freshly loaded view in with the switcher's in and out animations.
            // The previously shown view becomes the next target for the following call.
            target.showNext()
        }
    }

    @JvmStatic
    fun applyTypeface(textView: TextView, typeface: Typeface?) {
        // If the view is currently bold, the new typeface is applied with the BOLD style so the
        // weight survives the change. Otherwise the typeface replaces the old one as it is.
        typeface?.let {
            if (textView.typeface.isBold) {
                textView.setTypeface(typeface, Typeface.BOLD)
            } else {
                textView.typeface = typeface
            }
        }
    }

    // Load the weather icon with the weather code stored in the filename given by the API,
    // into the given target view.
    @JvmStatic
    fun loadWeatherIcon(target: ImageView, url: String?) {
        url?.let {
            val resName = url.split("/").last().split("@")[0]
            val iconId = if (iconResIds.containsKey(resName)) iconResIds[resName] else R.drawable.ic_cloudy
            // The icon itself comes from the URL. The mapped drawable is used only as the error
            // image, shown when that load fails. ShadowTransformation is applied to the loaded
            // bitmap, and caching is disabled for this request.
            Glide.with(target.getContext())
                    .asBitmap()
                    .load(url)
                    .listener(object : RequestListener<Bitmap> {
                        override fun onLoadFailed(e: GlideException?, model: Any?,
                                                  target: Target<Bitmap>, isFirstResource: Boolean):
                                Boolean {
                            // Returning false lets Glide show the error icon.
                            return false
                        }

                        // Returning false here as well lets Glide set the bitmap on the target
                        // itself.
                        override fun onResourceReady(resource: Bitmap, model: Any,
                                                     target: Target<Bitmap>, dataSource: DataSource,
                                                     isFirstResource: Boolean): Boolean {
                            return false
                        }
                    })
                    .error(iconId)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .transform(ShadowTransformation())
                    .into(target)
        }
    }

    /**
     * Load the given [picture] metadata field specified by [field] into the given TextSwitcher.
     */
    @JvmStatic
    fun showFileField(ts: TextSwitcher, picture: Picture?, field: String?) {
        // A null picture, or a field name that matches no branch, leaves the switcher's text
        // unchanged.
        if (picture != null) {
            when (field) {
                "FILENAME" -> ts.setText(picture.filename)
                "DESCRIPTION" -> ts.setText(picture.description)
                "CREATION_TIME" -> {
                    // The display format is built once and cached for the whole object, so a later
                    // change to the creation-time preference or the locale is not picked up while
                    // dateFormat stays non-null.
                    // SlideshowActivity.onCreate sets it back to null, so each slideshow builds it afresh.
                    if (dateFormat === null) dateFormat = createDateFormat(ts.getContext())
                    // The parser expects whole seconds followed by a zone name. The lines below
                    // rewrite the stored string into that shape before parsing.
                    val dateParser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault())
                    val dateStr = picture.creationTime
                    // A string with a dot loses everything from the first dot on, including
                    // fractional seconds and the trailing Z, and gets "GMT" appended. For example,
                    // "…T10:20:30.5Z" becomes "…T10:20:30GMT". Without a dot, each "Z" is replaced
                    // by "GMT".
                    val gmtStr = if (dateStr.contains("."))
                        dateStr.split(".")[0] + "GMT" else
                        dateStr.replace("Z", "GMT")
                    // Both a ParseException and a null parse result, which trips the non-null
                    // assertion, fall into the catch block below.
                    try {
                        ts.setText(dateFormat!!.format(dateParser.parse(gmtStr)!!))
                    } catch (e: Exception) {
                        // The raw string is attached as a custom key before the exception is
                        // recorded, so the report carries the input that failed.
                        Logger.setCustomKey("dateStr", dateStr)
                        Logger.recordException(e)
                        // Just show the original string.
                        ts.setText(dateStr)
                    }
                }
            }
        }
    }

    /**
     * Updates [layout] with the new data from [item].
     *
     * @param layout The weather container to update.
     * @param item The new [WeatherItem] data.
     * @param unit The user's preferred number system measurement.
     */
    @JvmStatic
    fun bindWeatherItem(layout: RelativeLayout, item: WeatherItem?,
                        unit: String?) {
        // A missing unit is treated like a missing item: nothing is updated.
        if (item != null && unit != null) {
            // The children are found by position, so the container must hold exactly this order:
            // title TextView, icon ImageView, temperature TextView. Any other order throws
            // ClassCastException. applyLayoutSize relies on the same order.
            val title = layout.getChildAt(0) as TextView
            val icon = layout.getChildAt(1) as ImageView
            val temps = layout.getChildAt(2) as TextView

            title.text = item.title

            loadWeatherIcon(icon, item.iconCode)

            // The stored temperatures are treated as Celsius. Only the exact string "METRIC" shows
            // them unchanged, and any other non-null unit converts them to Fahrenheit.
            val isMetric = unit == "METRIC"
            val low = item.low
            val high = item.high
            if (isMetric) {
                // Shows the high before the low, each truncated toward zero. For example, high
                // 21.7 and low 12.3 show as "21°/12°".
                temps.text = "${ high.toInt() }\u00B0/${ low.toInt() }\u00B0"
            } else {
                // Converts with F = C × 1.8 + 32 and then truncates. For example, 21.7 becomes
                // 71.06 and shows as 71, and 12.3 becomes 54.14 and shows as 54.
                temps.text = "${ (high * 1.8 + 32).toInt() }\u00B0/" +
                        "${ (low * 1.8 + 32).toInt() }\u00B0"
            }
        }
    }

    @JvmStatic
    fun applyAlignment(layout: ViewGroup, position: String?) {
        position?.let {
            // Only the two right-hand positions align to the end. Any other string, including an
            // unknown one, aligns to the start.
            val rightAlign = position == "upper_right" || position == "lower_right"
            // The layout must sit directly in a RelativeLayout, or this cast throws. The rules
            // below are added to the existing params object rather than to a new one.
            val rlParams = layout.layoutParams as RelativeLayout.LayoutParams
            val hAlignInt: Int
            if (rightAlign) {
                hAlignInt = Gravity.END
                // A value of -1 equals RelativeLayout.TRUE, which turns on a verb rule that takes
                // no anchor.
                rlParams.addRule(RelativeLayout.ALIGN_PARENT_END, -1)
            } else {
                hAlignInt = Gravity.START
                rlParams.addRule(RelativeLayout.ALIGN_PARENT_START, -1)
            }

            /*
             * Since there are only two containers with this layout
             * R.id.locationDate and R.id.weatherLayout, they are stored in separate conditions.
             */
            if (layout.id == R.id.locationDate) {
                // Setting gravity on the LinearLayout moves its children as blocks. Each child's
                // own gravity is also set below, so the text inside a full-width child lines up
                // the same way.
                val lDate = layout as LinearLayout
                // Shift the children of the LinearLayout.
                lDate.gravity = hAlignInt
                // Plain TextViews get gravity directly. For a TextSwitcher, both of its TextViews
                // are set, so the text that the next setText swaps in keeps the alignment.
                for (i in 0 until lDate.childCount) {
                    val locationDateChild = layout.getChildAt(i)
                    if (locationDateChild is TextView) {
                        locationDateChild.gravity = hAlignInt
                    } else if (locationDateChild is TextSwitcher) {
                        for (j in 0 until locationDateChild.childCount) {
                            val child = locationDateChild.getChildAt(j) as TextView
                            child.gravity = hAlignInt
                        }
                    }
                }
            }

            // The vertical rules set the stacking order of the two containers. For the upper
            // positions, the weather container sits at the top with the location and date block
            // under it. For the lower positions, the location and date block sits at the top with
            // the weather container under it. An unknown position adds no vertical rule.
            when (position) {
                "upper_left", "upper_right" -> {
                    if (layout.id == R.id.locationDate) {
                        rlParams.addRule(RelativeLayout.BELOW, R.id.weatherLayout)
                    } else if (layout.id == R.id.weatherLayout) {
                        rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1)
                    }
                }
                "lower_right", "lower_left" -> {
                    if (layout.id == R.id.locationDate) {
                        rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1)
                    } else if (layout.id == R.id.weatherLayout) {
                        rlParams.addRule(RelativeLayout.BELOW, R.id.locationDate)
                    }
                }
            }

            // The params object was changed in place rather than passed to setLayoutParams, so a
            // layout pass is requested explicitly to apply the new rules.
            layout.requestLayout()
        }
    }

    @JvmStatic
    fun applyTextGravity(textView: TextView, position: String?) {
        // An unrecognised position leaves the view's current gravity as it is.
        position?.let {
            when (position) {
                "upper_left", "lower_left" -> textView.gravity = Gravity.START
                "lower_right", "upper_right" -> textView.gravity = Gravity.END
            }
        }
    }

    @JvmStatic
    fun applyTextSize(layout: ViewGroup, textSize: String?) {
        // Only the two known container ids are handled. For any other view this does nothing.
        textSize?.let {
            when (layout.id) {
                R.id.locationDate -> {
                    // Any value other than LARGE or MEDIUM, including an unknown one, uses the
                    // small size of 16sp.
                    val size = when (textSize) {
                        "LARGE" -> 28f
                        "MEDIUM" -> 24f
                        else -> 16f
                    }

                    for (i in 0 until layout.childCount) {
                        val child = layout.getChildAt(i)
                        when (child) {
                            is TextView -> child.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
                            is TextSwitcher -> {
                                for (j in 0 until child.childCount) {
                                    val nested = child.getChildAt(j) as TextView
                                    nested.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
                                }
                            }
                        }
                    }
                }
                // Children are matched by id, so TextViews or ImageViews with other ids are left
                // alone. Each text below uses the same ratio: MEDIUM is three quarters of LARGE
                // and the fallback is half. For example, 76, 57 and 38 for the temperature.
                R.id.weatherLayout -> {
                    val res = layout.context.resources
                    for (i in 0 until layout.childCount) {
                        when (val child = layout.getChildAt(i)) {
                            is TextView -> when (child.id) {
                                R.id.temp -> {
                                    val size = when (textSize) {
                                        "LARGE" -> 76f
                                        "MEDIUM" -> 57f
                                        else -> 38f
                                    }

                                    child.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
                                }
                                R.id.weatherDesc -> {
                                    val params = child.layoutParams as RelativeLayout.LayoutParams
                                    // The margins come from dimension resources in pixels and are
                                    // truncated to whole pixels, while the text size is given in
                                    // sp.
                                    when (textSize) {
                                        "LARGE" -> {
                                            child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36f)
                                            params.marginStart = res.getDimension(R.dimen
                                                    .weather_desc_start_lrg).toInt()
                                            params.bottomMargin = res.getDimension(R.dimen
                                                    .weather_desc_bottom_lrg).toInt()
                                        }
                                        "MEDIUM" -> {
                                            child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27f)
                                            params.marginStart = res.getDimension(R.dimen
                                                    .weather_desc_start_med).toInt()
                                            params.bottomMargin = res.getDimension(R.dimen
                                                    .weather_desc_bottom_med).toInt()
                                        }
                                        else -> {
                                            child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                                            params.marginStart = res.getDimension(R.dimen
                                                    .weather_desc_start_sml).toInt()
                                            params.bottomMargin = res.getDimension(R.dimen
                                                    .weather_desc_bottom_sml).toInt()
                                        }
                                    }
                                }
                                R.id.locationName -> {
                                    val params = child.layoutParams as RelativeLayout.LayoutParams
                                    when (textSize) {
                                        "LARGE" -> {
                                            child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                                            params.marginStart = res.getDimension(R.dimen
                                                    .location_name_margin_lrg).toInt()
                                            params.topMargin = res.getDimension(R.dimen
                                                    .location_name_margin_lrg).toInt()
                                        }
                                        "MEDIUM" -> {
                                            child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                                            params.marginStart = res.getDimension(R.dimen
                                                    .location_name_margin_med).toInt()
                                            params.topMargin = res.getDimension(R.dimen
                                                    .location_name_margin_med).toInt()
                                        }
                                        else -> {
                                            child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                                            params.marginStart = res.getDimension(R.dimen
                                                    .location_name_margin_sml).toInt()
                                            params.topMargin = res.getDimension(R.dimen
                                                    .location_name_margin_sml).toInt()
                                        }
                                    }
                                }
                            }
                            is ImageView -> if (child.id == R.id.weatherIcon) {
                                val params = child.layoutParams as RelativeLayout.LayoutParams
                                // Unlike the texts, the icon has no fallback branch. A value other
                                // than LARGE, MEDIUM or SMALL leaves its size and margins
                                // unchanged.
                                when (textSize) {
                                    "LARGE" -> {
                                        params.width = res.getDimension(R.dimen
                                                .icon_large).toInt()
                                        params.height = res.getDimension(R.dimen
                                                .icon_large).toInt()
                                        params.marginStart = res.getDimension(R.dimen
                                                .icon_start_lrg).toInt()
                                        params.bottomMargin = res.getDimension(R.dimen
                                                .icon_bottom_lrg).toInt()
                                    }
                                    "MEDIUM" -> {
                                        params.width = res.getDimension(R.dimen
                                                .icon_medium).toInt()
                                        params.height = res.getDimension(R.dimen
                                                .icon_medium).toInt()
                                        params.marginStart = res.getDimension(R.dimen
                                                .icon_start_med).toInt()
                                        params.bottomMargin = res.getDimension(R.dimen
                                                .icon_bottom_med).toInt()
                                    }
                                    "SMALL" -> {
                                        params.width = res.getDimension(R.dimen
                                                .icon_small).toInt()
                                        params.height = res.getDimension(R.dimen
                                                .icon_small).toInt()
                                        params.marginStart = res.getDimension(R.dimen
                                                .icon_start_sml).toInt()
                                        params.bottomMargin = res.getDimension(R.dimen
                                                .icon_bottom_sml).toInt()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sizes the weather container itself, its width and its three children, from the size
     * preference. It uses the same child order as bindWeatherItem, and the temperature text is
     * always 1sp smaller than the title.
     */
    @JvmStatic
    fun applyLayoutSize(layout: RelativeLayout, textSize: String?) {
        textSize?.let {
            val res: Resources = layout.context.resources
            // These casts run before the size is checked, so a container with a different child
            // order throws even when the size string matches no branch.
            val title = layout.getChildAt(0) as TextView
            val icon = layout.getChildAt(1) as ImageView
            val temps = layout.getChildAt(2) as TextView
            val iconParams = icon.layoutParams as RelativeLayout.LayoutParams
            val tempParams = temps.layoutParams as RelativeLayout.LayoutParams
            // Only LARGE, MEDIUM and SMALL are handled. Any other string leaves every size
            // unchanged. The width changes the container's own params, so that object must already
            // be set on it.
            when (textSize) {
                "LARGE" -> {
                    layout.layoutParams.width = res.getDimension(R.dimen.layout_large)
                            .toInt()
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                    temps.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
                    tempParams.topMargin = res.getDimension(R.dimen.weather_desc_year_lrg)
                            .toInt()
                    iconParams.width = res.getDimension(R.dimen.icon_large).toInt()
                    iconParams.height = res.getDimension(R.dimen.icon_large).toInt()
                    iconParams.topMargin = res.getDimension(R.dimen.icon_top_large).toInt()
                }
                "MEDIUM" -> {
                    layout.layoutParams.width = res.getDimension(R.dimen.layout_medium)
                            .toInt()
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    temps.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                    tempParams.topMargin = res.getDimension(R.dimen.weather_desc_year_med)
                            .toInt()
                    iconParams.width = res.getDimension(R.dimen.icon_medium).toInt()
                    iconParams.height = res.getDimension(R.dimen.icon_medium).toInt()
                    iconParams.topMargin = res.getDimension(R.dimen.icon_top_med).toInt()
                }
                "SMALL" -> {
                    layout.layoutParams.width = res.getDimension(R.dimen.layout_small)
                            .toInt()
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
                    temps.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7f)
                    tempParams.topMargin = res.getDimension(R.dimen.weather_desc_year_sml)
                            .toInt()
                    iconParams.width = res.getDimension(R.dimen.icon_small).toInt()
                    iconParams.height = res.getDimension(R.dimen.icon_small).toInt()
                    iconParams.topMargin = res.getDimension(R.dimen.icon_top_small).toInt()
                }
            }
        }
    }

}
