/*
 * Fills a four-tile weather forecast widget. Each tile gets one forecast entry, a shared unit and
 * a size; the container gets a background; and all eight text views get a typeface. Three setters
 * raise bits (typeface 1, item 2, forecast list 4) and request a rebind, with 8 as the all bit.
 * executeBindings snapshots and clears the bits and redoes only the affected parts. The item is an
 * AnimationHolder used as a triple: setForecast(OverlayWidgetWeatherForecast) fills it from the
 * widget settings as size, units, background, and executeBindings reads these back as first,
 * second, third.
 */
package app.ui.binding;

import forecast.OverlayWidgetWeatherForecast;

import android.view.LayoutInflater;

import android.graphics.Typeface;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import app.slideshow.OverlayBinder;
import app.slideshow.WeatherItem;
import app.animation.AnimationHolder;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.prirator.slideshow_lib.R;

public class WeatherForecastBinding extends ForecastBinding {
    public final LinearLayout layout;
    public final RelativeLayout firstTile;
    public final RelativeLayout fourthTile;
    public final RelativeLayout secondTile;
    public final RelativeLayout thirdTile;
    public static final SparseIntArray idToIndex = new SparseIntArray();
    public long dirtyFlags;
    static {
        // The four icons come from fixed slots 13 to 16, beside the tagged views at slots 0 to 12.
        idToIndex.put(R.id.forecastDay1Icon, 13);
        idToIndex.put(R.id.forecastDay2Icon, 14);
        idToIndex.put(R.id.forecastDay3Icon, 15);
        idToIndex.put(R.id.forecastDay4Icon, 16);
    }

    public WeatherForecastBinding(DataBindingComponent bindingComponent, View view) {
        this(view);
    }

    public WeatherForecastBinding(View view) {
        this(view, mapBindings(null, view, 17, null, idToIndex));
    }

    private WeatherForecastBinding(View view, Object[] bindings) {
        // The eight text views come from slots 2, 5, 8, 11 and 3, 6, 9, 12, so each pair directly
        // follows its tile at 1, 4, 7 or 10.
        super(view,
                (TextView) bindings[2],
                (TextView) bindings[5],
                (TextView) bindings[8],
                (TextView) bindings[11],
                (TextView) bindings[3],
                (TextView) bindings[6],
                (TextView) bindings[9],
                (TextView) bindings[12]);
        this.dirtyFlags = -1;
        ImageView firstIcon = (ImageView) bindings[13];
        ImageView secondIcon = (ImageView) bindings[14];
        ImageView thirdIcon = (ImageView) bindings[15];
        ImageView fourthIcon = (ImageView) bindings[16];
        this.firstLabelView.setTag(null);
        this.secondLabelView.setTag(null);
        this.thirdLabelView.setTag(null);
        this.fourthLabelView.setTag(null);
        this.layout = (LinearLayout) bindings[0];
        this.layout.setTag(null);
        this.firstTile = (RelativeLayout) bindings[1];
        this.firstTile.setTag(null);
        this.fourthTile = (RelativeLayout) bindings[10];
        this.fourthTile.setTag(null);
        this.secondTile = (RelativeLayout) bindings[4];
        this.secondTile.setTag(null);
        this.thirdTile = (RelativeLayout) bindings[7];
        this.thirdTile.setTag(null);
        this.firstValueView.setTag(null);
        this.secondValueView.setTag(null);
        this.thirdValueView.setTag(null);
        this.fourthValueView.setTag(null);
        setRootTag(view);
        synchronized(this) {
            // 8 marks every binding dirty for the first pass.
            this.dirtyFlags = 8L;
        }

        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized(this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        Typeface typeface = this.typeface;
        AnimationHolder item = this.item;
        List forecast = this.forecast;
        // 9 is typeface 1 + all 8. 14 is item 2 + forecast 4 + all 8. 10 is item 2 + all 8.
        long typefaceFlags = flags & 9L;
        long tileFlags = flags & 14L;
        String background = null;
        String tileSize = null;
        String unit = null;
        WeatherItem firstItem = null;
        WeatherItem secondItem = null;
        WeatherItem thirdItem = null;
        WeatherItem fourthItem = null;
        long layoutFlags = flags & 10L;
        if (tileFlags != 0L) {
            // Size and background matter only to the layout block, so they are read only when the
            // item or all bit is set. The unit is read for any tile change, because each tile's
            // text depends on it.
            if (layoutFlags != 0L && item != null) {
                tileSize = (String) item.first;
                background = (String) item.third;
            }

            if (item != null) {
                unit = (String) item.second;
            }

            // getFromList yields null for an index past the end, so a two-entry list binds the
            // third and fourth tiles with null items. A null list leaves all four null.
            if (forecast != null) {
                fourthItem = (WeatherItem) getFromList(forecast, 3);
                secondItem = (WeatherItem) getFromList(forecast, 1);
                thirdItem = (WeatherItem) getFromList(forecast, 2);
                firstItem = (WeatherItem) getFromList(forecast, 0);
            }
        }

        if (typefaceFlags != 0L) {
            OverlayBinder.applyTypeface(this.firstLabelView, typeface);
            OverlayBinder.applyTypeface(this.secondLabelView, typeface);
            OverlayBinder.applyTypeface(this.thirdLabelView, typeface);
            OverlayBinder.applyTypeface(this.fourthLabelView, typeface);
            OverlayBinder.applyTypeface(this.firstValueView, typeface);
            OverlayBinder.applyTypeface(this.secondValueView, typeface);
            OverlayBinder.applyTypeface(this.thirdValueView, typeface);
            OverlayBinder.applyTypeface(this.fourthValueView, typeface);
        }

        if (layoutFlags != 0L) {
            View layout = this.layout;
            // Only GRAY and WHITE change the background; any other value, or null, keeps the
            // current one.
            if (background != null) {
                if (background.equals("GRAY")) {
                    layout.setBackgroundResource(R.drawable.bg_forecast_gray);
                } else if (background.equals("WHITE")) {
                    layout.setBackgroundResource(R.drawable.bg_forecast_white);
                }
            }
            // Every tile gets the same size string, which is null when the item is null.
            OverlayBinder.applyLayoutSize(this.firstTile, tileSize);
            OverlayBinder.applyLayoutSize(this.fourthTile, tileSize);
            OverlayBinder.applyLayoutSize(this.secondTile, tileSize);
            OverlayBinder.applyLayoutSize(this.thirdTile, tileSize);
        }

        if (tileFlags != 0L) {

            // A forecast change without an item change still rebinds the tiles, using the unit
            // read from the current item.
            OverlayBinder.bindWeatherItem(this.firstTile, firstItem, unit);
            OverlayBinder.bindWeatherItem(this.fourthTile, fourthItem, unit);
            OverlayBinder.bindWeatherItem(this.secondTile, secondItem, unit);
            OverlayBinder.bindWeatherItem(this.thirdTile, thirdItem, unit);
        }

    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void setItem(AnimationHolder item) {
        this.item = item;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        notifyChange();
        requestRebind();
    }

    @Override
    public final void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final void setForecast(List forecast) {
        this.forecast = forecast;
        synchronized(this) {
            this.dirtyFlags |= 4L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 8 is part of every mask, so this redoes typefaces, layout and tiles.
            dirtyFlags = 8L;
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

    /** Inflates widget_weather_forecast detached from any parent. */
    public static WeatherForecastBinding inflate(LayoutInflater inflater) {
        return new WeatherForecastBindingImpl(inflater.inflate(R.layout.widget_weather_forecast, null, false));
    }

    /**
     * Kept only for getForecast; the tiles read the item built from it, not this object.
     */
    private OverlayWidgetWeatherForecast widgetSettings;

    /** The forecast widget's settings; size, units and background go to the tiles as the item. */
    public final OverlayWidgetWeatherForecast getForecast() {
        return widgetSettings;
    }

    public final void setForecast(OverlayWidgetWeatherForecast settings) {
        this.widgetSettings = settings;
        // settings must be non-null because its fields are read directly. Setting new units
        // re-raises the item bit, so every tile is rebound with the new unit.
        setItem(new AnimationHolder(settings.size, settings.units, settings.background));
    }
}
