/*
 * Binds an info panel showing a clock, the weather location, icon and temperature, and three text
 * switchers showing fields of the current picture. Setters store a value, OR a dirty bit (typeface
 * 1, panel params 2, weather data 4, picture 16) and request a rebind. Bit 8 covers the animations
 * field, and 32 is the all bit. executeBindings snapshots and clears the bits, derives
 * visibilities, alignment, field names and unit from the params and location text and icon URL
 * from the weather data, then writes only views whose masks were hit. notifyVariableChanged folds
 * bits gathered in mDirtyFlags into the pending set.
 */
package app.ui.binding;

import com.prirator.slideshow_icloud.R;

import android.view.LayoutInflater;

import android.graphics.Typeface;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextSwitcher;
import android.widget.TextView;

import app.animation.AnimationHolder;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import compat.TypefaceCompatBase;
import app.slideshow.OverlayBinder;
import app.slideshow.InfoPanelParams;
import app.slideshow.data.Picture;
import app.slideshow.data.WeatherData;

public final class WeatherInfoBinding extends ViewDataBinding {
    public static final int defaultFlags;
    public final TextView cityView;
    public final TextClock clock;
    public final ImageView iconView;
    public final TextSwitcher firstSwitcher;
    public final TextSwitcher secondSwitcher;
    public final TextSwitcher thirdSwitcher;
    public final TextView temperatureView;
    public final LinearLayout contentLayout;
    public final RelativeLayout secondaryLayout;
    public final TextView dayView;
    public final TextView hourView;
    public final TextView minuteView;
    public final TextView maxTempView;
    public final TextView minTempView;
    public final TextView popView;
    public long dirtyFlags;
    public Typeface typeface;
    public InfoPanelParams infoPanelParams;
    public WeatherData weatherData;
    public AnimationHolder animations;
    public Picture picture;

    static {
        defaultFlags = 0;
    }

    public WeatherInfoBinding(DataBindingComponent bindingComponent, View view) {
        this(view);
    }

    public WeatherInfoBinding(final View view) {
        super(null, view, 0);

        // Sixteen views are looked up by binding index, with the root at slot 0.
        final Object[] bindings = mapBindings(null, view, 16, null, null);
        final TextView cityView = (TextView) bindings[15];
        final TextClock clock = (TextClock) bindings[12];
        final ImageView iconView = (ImageView) bindings[13];
        final TextSwitcher firstSwitcher = (TextSwitcher) bindings[2];
        final TextSwitcher secondSwitcher = (TextSwitcher) bindings[5];
        final TextSwitcher thirdSwitcher = (TextSwitcher) bindings[8];
        final TextView temperatureView = (TextView) bindings[14];
        final LinearLayout contentLayout = (LinearLayout) bindings[1];
        final RelativeLayout secondaryLayout = (RelativeLayout) bindings[11];
        this.cityView = cityView;
        this.clock = clock;
        this.iconView = iconView;
        this.firstSwitcher = firstSwitcher;
        this.secondSwitcher = secondSwitcher;
        this.thirdSwitcher = thirdSwitcher;
        this.temperatureView = temperatureView;
        this.contentLayout = contentLayout;
        this.secondaryLayout = secondaryLayout;
        this.dirtyFlags = -1L;

        ((RelativeLayout) bindings[0]).setTag(null);
        this.dayView = (TextView) bindings[10];
        this.dayView.setTag(null);
        this.hourView = (TextView) bindings[3];
        this.hourView.setTag(null);
        this.minuteView = (TextView) bindings[4];
        this.minuteView.setTag(null);
        this.maxTempView = (TextView) bindings[6];
        this.maxTempView.setTag(null);
        this.minTempView = (TextView) bindings[7];
        this.minTempView.setTag(null);
        this.popView = (TextView) bindings[9];
        this.popView.setTag(null);

        this.cityView.setTag(null);
        this.clock.setTag(null);
        this.iconView.setTag(null);
        this.firstSwitcher.setTag(null);
        this.secondSwitcher.setTag(null);
        this.thirdSwitcher.setTag(null);
        this.temperatureView.setTag(null);
        this.contentLayout.setTag(null);
        this.secondaryLayout.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // 32 marks every binding dirty for the first pass.
            this.dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Typeface typeface = this.typeface;
        InfoPanelParams infoPanelParams = this.infoPanelParams;

        WeatherData weatherData = this.weatherData;
        AnimationHolder animations = this.animations;
        Picture picture = this.picture;

        boolean hasWeatherData = false;
        int cityVisibility;
        int firstSwitcherVisibility;
        int secondSwitcherVisibility;
        int thirdSwitcherVisibility;
        String align;
        String textSize;
        String firstField;
        String secondField;
        String thirdField;
        String unit;
        // 54 is params 2 + weather 4 + picture 16 + all 32; every value derived here is needed by
        // at least one of those changes.
        if ((flags & 54L) != 0L) {
            if ((flags & 34L) != 0L) {
                boolean cityViewVisible;
                boolean firstSwitcherVisible;
                boolean secondSwitcherVisible;
                boolean thirdSwitcherVisible;
                // A null params object hides the city row and all three switchers, and passes null
                // alignment and text size.
                if (infoPanelParams != null) {
                    align = infoPanelParams.align;
                    textSize = infoPanelParams.textSize;
                    thirdSwitcherVisible = infoPanelParams.thirdSwitcherVisible;
                    secondSwitcherVisible = infoPanelParams.secondSwitcherVisible;
                    firstSwitcherVisible = infoPanelParams.firstSwitcherVisible;
                    cityViewVisible = infoPanelParams.cityViewVisible;
                }
                else {
                    align = null;
                    textSize = null;
                    firstSwitcherVisible = false;
                    cityViewVisible = false;
                    thirdSwitcherVisible = false;
                    secondSwitcherVisible = false;
                }

                if ((flags & 34L) != 0L) {
                    flags |= thirdSwitcherVisible ? 8192L : 4096L;
                }

                if ((flags & 34L) != 0L) {
                    flags |= secondSwitcherVisible ? 128L : 64L;
                }

                if ((flags & 34L) != 0L) {
                    flags |= firstSwitcherVisible ? 32768L : 16384L;
                }

                if ((flags & 34L) != 0L) {
                    flags |= cityViewVisible ? 2048L : 1024L;
                }

                // Example: params with only firstSwitcherVisible true make the first switcher
                // VISIBLE, and the city, icon, temperature and other two switchers GONE.
                thirdSwitcherVisibility = thirdSwitcherVisible ? View.VISIBLE : View.GONE;
                secondSwitcherVisibility = secondSwitcherVisible ? View.VISIBLE : View.GONE;
                firstSwitcherVisibility = firstSwitcherVisible ? View.VISIBLE : View.GONE;
                cityVisibility = cityViewVisible ? View.VISIBLE : View.GONE;
            }
            else {
                align = null;
                textSize = null;
                firstSwitcherVisibility = 0;
                cityVisibility = 0;
                thirdSwitcherVisibility = 0;
                secondSwitcherVisibility = 0;
            }

            // Field names are needed when the params or the picture change (50), because the
            // switchers show the picture fields that the params name.
            if ((flags & 50L) != 0L && infoPanelParams != null) {
                thirdField = infoPanelParams.thirdField;
                firstField = infoPanelParams.firstField;
                secondField = infoPanelParams.secondField;
            }
            else {
                secondField = null;
                thirdField = null;
                firstField = null;
            }

            // The unit is reread on weather changes too (38), because the temperature line needs
            // both the unit and the reading.
            if ((flags & 38L) != 0L && infoPanelParams != null) {
                unit = infoPanelParams.unit;
            }
            else {
                unit = null;
            }
        }
        else {
            // Nothing these values feed has changed; every write below that uses them is gated by
            // a mask inside 54, so these defaults are never written to a view.
            secondField = thirdField = firstField = align = textSize = unit = null;
            firstSwitcherVisibility = cityVisibility = thirdSwitcherVisibility = secondSwitcherVisibility = 0;
        }

        String iconUrl = null;
        // Runs when the weather data or all bit is set; hasWeatherData then selects the location
        // path through bit 512.
        if ((flags & 38L) != 0L && (flags & 36L) != 0L) {
            iconUrl = weatherData != null ? weatherData.iconUrl : null;
            hasWeatherData = weatherData != null;
            if ((flags & 36L) != 0L) {
                flags |= hasWeatherData ? 512L : 256L;
            }
        }

        long animationFlags = flags & 40L;
        Animation out = null;
        Animation in = null;
        if (animationFlags != 0L && animations != null) {
            out = (Animation) animations.second;
            in = (Animation) animations.first;
        }

        long fieldFlags = flags & 50L;
        String location = null;
        // Example: cityName Oslo and country NO give "Oslo ,NO".
        if ((flags & 512L) != 0L) {
            String country = null;
            String city = null;
            if (weatherData != null) {
                country = weatherData.country;
                city = weatherData.cityName;
            }
            location = city + " ," + country;
        }

        long locationFlags = flags & 36L;
        // With no weather data the city text is set to empty rather than left as it was.
        String cityText = locationFlags != 0L ? (!hasWeatherData ? "" : location) : null;

        // 33 is typeface 1 + all 32, and the typeface goes to every text view, the clock included.
        if ((flags & 33L) != 0L) {
            OverlayBinder.applyTypeface(this.dayView, typeface);
            OverlayBinder.applyTypeface(this.hourView, typeface);
            OverlayBinder.applyTypeface(this.minuteView, typeface);
            OverlayBinder.applyTypeface(this.maxTempView, typeface);
            OverlayBinder.applyTypeface(this.minTempView, typeface);
            OverlayBinder.applyTypeface(this.popView, typeface);
            OverlayBinder.applyTypeface(this.cityView, typeface);
            OverlayBinder.applyTypeface(this.clock, typeface);
            OverlayBinder.applyTypeface(this.temperatureView, typeface);
        }

        if ((flags & 34L) != 0L) {
            // The icon and the temperature share the city row's visibility.
            this.cityView.setVisibility(cityVisibility);
            this.iconView.setVisibility(cityVisibility);
            this.firstSwitcher.setVisibility(firstSwitcherVisibility);
            this.secondSwitcher.setVisibility(secondSwitcherVisibility);
            this.thirdSwitcher.setVisibility(thirdSwitcherVisibility);
            this.temperatureView.setVisibility(cityVisibility);

            // Both layouts get the same alignment and size strings, which are null when the params
            // are null.
            OverlayBinder.applyAlignment(this.contentLayout, align);
            OverlayBinder.applyTextSize(this.contentLayout, textSize);

            OverlayBinder.applyAlignment(this.secondaryLayout, align);
            OverlayBinder.applyTextSize(this.secondaryLayout, textSize);
        }

        if (locationFlags != 0L) {
            TypefaceCompatBase.setTextIfChanged(this.cityView, cityText);
            // The icon URL is null without weather data, and the icon is reloaded on every weather
            // or full change.
            OverlayBinder.loadWeatherIcon(this.iconView, iconUrl);
        }

        // 40 is animation bit 8 + all 32. All three switchers share the holder's first element as
        // the in-animation and its second as the out-animation, or null when the holder is null.
        if (animationFlags != 0L) {
            this.firstSwitcher.setInAnimation(in);
            this.firstSwitcher.setOutAnimation(out);
            this.secondSwitcher.setInAnimation(in);
            this.secondSwitcher.setOutAnimation(out);
            this.thirdSwitcher.setInAnimation(in);
            this.thirdSwitcher.setOutAnimation(out);
        }

        if (fieldFlags != 0L) {
            // Each switcher shows the picture field named by its own params entry.
            OverlayBinder.showFileField(this.firstSwitcher, picture, firstField);
            OverlayBinder.showFileField(this.secondSwitcher, picture, secondField);
            OverlayBinder.showFileField(this.thirdSwitcher, picture, thirdField);
        }

        if ((flags & 38L) != 0L) {
            TextView temperatureView = this.temperatureView;
            // Without weather data or a unit, the temperature text is left as it was.
            if (weatherData != null && unit != null) {
                boolean metric = unit.equals("METRIC");
                // Example: 21.7 shows as 21° for METRIC, and otherwise as 71° (21.7 × 1.8 + 32 =
                // 71.06). The int cast truncates toward zero, so a metric -3.5 shows as -3°.
                double temp = weatherData.temp;
                if (metric) {
                    temperatureView.setText((int) temp + "\u00b0");
                }
                else {
                    // Celsius to Fahrenheit
                    temperatureView.setText((int) (temp * 1.8 + 32) + "\u00b0");
                }
            }
        }

    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings includes 32, so this redoes the whole panel.
            dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Values arrive only through the typed setters; no variable id is accepted here.
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** Inflates widget_infopanel detached from any parent. */
    public static WeatherInfoBinding inflate(LayoutInflater inflater) {
        return new WeatherInfoBinding(inflater.inflate(R.layout.widget_infopanel, null, false));
    }

    /** The panel settings, as the slideshow sets them: the setter marks them for rebinding. */
    public final InfoPanelParams getPanelParams() {
        return infoPanelParams;
    }

    /**
     * Like every setter here, this stores the value, ORs its bit under the lock, notifies
     * observers and requests a rebind. A params change redoes visibility, layout, fields and
     * temperature.
     */
    public final void setPanelParams(InfoPanelParams panelParams) {
        this.infoPanelParams = panelParams;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyChange();
        requestRebind();
    }

    /**
     * A weather change (4) redoes the location, the icon and the temperature.
     */
    public final void setWeatherData(WeatherData weatherData) {
        this.weatherData = weatherData;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyChange();
        requestRebind();
    }

    /**
     * A picture change (16) redoes only the three switcher fields.
     */
    public final void setPicture(Picture picture) {
        this.picture = picture;
        synchronized (this) {
            this.dirtyFlags |= 16L;
        }
        notifyChange();
        requestRebind();
    }

    /** Dirty bits set by the slideshow's state handler; notifyVariableChanged takes them in. */
    public long mDirtyFlags;

    /**
     * Moves the collected bits into dirtyFlags under one lock and notifies observers. The merged
     * bits are applied at the next rebind, which this method does not request.
     */
    public final void notifyVariableChanged() {
        synchronized (this) {
            this.dirtyFlags |= this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        notifyChange();
    }

    @Override
    public final void requestRebind() {
        // Made public so callers can schedule a pass, for example after notifyVariableChanged.
        super.requestRebind();
    }

    public final void setTypeface(Typeface typeface) {
        // Typeface changes (1) touch only the fonts of the text views and the clock.
        this.typeface = typeface;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyChange();
        requestRebind();
    }
}
