/*
 * Abstract data-binding holder for a four-column forecast view. The constructor keeps four label
 * views and four value views, and three abstract setters carry the typeface, the item and the
 * forecast list to them; a subclass implements those setters.
 */
package app.ui.binding;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import java.util.List;

import app.animation.AnimationHolder;

/**
 * Views and variables of the weather forecast widget (widget_weather_forecast): four day labels,
 * four temperature texts; item holds tile size, unit and background, forecast the WeatherItems.
 */
public abstract class ForecastBinding extends ViewDataBinding {
    public final TextView firstLabelView;
    public final TextView secondLabelView;
    public final TextView thirdLabelView;
    public final TextView fourthLabelView;
    public final TextView firstValueView;
    public final TextView secondValueView;
    public final TextView thirdValueView;
    public final TextView fourthValueView;
    public Typeface typeface;
    public AnimationHolder item;
    protected List forecast;

    /**
     * Takes the four label views first, then the four value views. All eight are plain TextViews,
     * so swapped arguments would silently bind the wrong columns.
     */
    public ForecastBinding(View view, TextView firstLabelView, TextView secondLabelView, TextView thirdLabelView, TextView fourthLabelView, TextView firstValueView, TextView secondValueView, TextView thirdValueView, TextView fourthValueView) {
        // There is no binding component and no observable local fields, so only calls to the
        // setters bring new data to the views.
        super(null, view, 0);
        this.firstLabelView = firstLabelView;
        this.secondLabelView = secondLabelView;
        this.thirdLabelView = thirdLabelView;
        this.fourthLabelView = fourthLabelView;
        this.firstValueView = firstValueView;
        this.secondValueView = secondValueView;
        this.thirdValueView = thirdValueView;
        this.fourthValueView = fourthValueView;
    }

    public abstract void setTypeface(Typeface typeface);

    public abstract void setItem(AnimationHolder item);

    public abstract void setForecast(List forecast);
}
