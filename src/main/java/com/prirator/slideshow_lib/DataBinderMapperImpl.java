/*
 * Maps layout resource ids to the binding objects that AndroidX data binding creates for inflated
 * views. A layout id is first translated through INTERNAL_LAYOUT_ID_LOOKUP into a small local
 * constant, and getDataBinder switches on that constant. It checks that the view's tag names the
 * expected layout, then builds the matching binding class from the given component and view. Ids
 * absent from the table, multi-view requests, tag lookups and BR name lookups all yield null or 0
 * here. collectDependencies returns the androidx base adapters mapper as this mapper's one
 * dependency.
 */
package com.prirator.slideshow_lib;

import app.ui.binding.ControlsBindingImpl;
import app.ui.binding.RadioOptionsBindingImpl;
import app.ui.binding.ImageOverlayBinding;
import app.ui.binding.ScrollTextBinding;
import app.ui.binding.TimePickerBindingImpl;
import app.ui.binding.MediaSwitcherBindingImpl;
import app.ui.binding.ToggleBinding;
import app.ui.binding.PurchaseCountBindingImpl;
import app.ui.binding.ProgressBinding;
import app.ui.binding.DetailTextBinding;
import app.ui.binding.WeatherInfoBinding;
import app.ui.binding.WeatherForecastBinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The list is sized for its single entry, a fresh instance of the androidx base adapters
        // mapper, handed back to the data binding runtime to use alongside this one.
        final ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Local layout constants start at 1 because SparseIntArray.get returns 0 for a missing key,
     * and getDataBinder treats 0 as not one of these layouts.
     */
    private static final int LAYOUT_ACTIVITYPURCHASEITEMCOUNT = 1;

    private static final int LAYOUT_DIALOGPURCHASE = 2;

    private static final int LAYOUT_DIALOGSETAPIKEY = 3;

    private static final int LAYOUT_DIALOGSHOWQRCODE = 4;

    private static final int LAYOUT_DIALOGTIMEPICKER = 5;

    private static final int LAYOUT_FULLSCREENIMAGE = 6;

    private static final int LAYOUT_MOBILEACTIVITYSETTINGS = 7;

    private static final int LAYOUT_MOBILEFRAGMENTPURCHASEMAXIMUMNUMBER = 8;

    private static final int LAYOUT_MOBILEFRAGMENTSELECTALBUM = 9;

    private static final int LAYOUT_OVERLAYSIMPLETEXTITEM = 10;

    private static final int LAYOUT_WIDGETINFOPANEL = 11;

    private static final int LAYOUT_WIDGETWEATHERFORECAST = 12;

    /**
     * Sized for the twelve layouts registered below; keys are R.layout ids and values are the
     * LAYOUT_ constants.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

    static {
        // Each of the twelve R.layout ids gets its own constant, so the switch in getDataBinder
        // has exactly one case per entry.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_purchase_itemcount, LAYOUT_ACTIVITYPURCHASEITEMCOUNT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_purchase, LAYOUT_DIALOGPURCHASE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_set_api_key, LAYOUT_DIALOGSETAPIKEY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_show_qr_code, LAYOUT_DIALOGSHOWQRCODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_time_picker, LAYOUT_DIALOGTIMEPICKER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fullscreen_image, LAYOUT_FULLSCREENIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mobile_activity_settings, LAYOUT_MOBILEACTIVITYSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mobile_fragment_purchase_maximum_number, LAYOUT_MOBILEFRAGMENTPURCHASEMAXIMUMNUMBER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mobile_fragment_select_album, LAYOUT_MOBILEFRAGMENTSELECTALBUM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overlay_simple_text_item, LAYOUT_OVERLAYSIMPLETEXTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_infopanel, LAYOUT_WIDGETINFOPANEL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_weather_forecast, LAYOUT_WIDGETWEATHERFORECAST);
    }

    @Override
    public  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
                                int layoutId) {
        // For example, R.layout.dialog_time_picker yields 5 (LAYOUT_DIALOGTIMEPICKER), while an
        // unregistered id yields 0.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Unregistered layouts skip the tag check entirely and fall through to return null rather
        // than throwing.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The tag is read before the switch, so a registered layout whose root view has no tag
            // fails here with a RuntimeException.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts the tag only when it equals that layout's exact "layout/<name>_0"
            // string; any other value throws an IllegalArgumentException that quotes the received
            // tag.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYPURCHASEITEMCOUNT: {
                    if ("layout/activity_purchase_itemcount_0".equals(tag)) {
                        // Binding constructors receive the component and the root view exactly as
                        // passed in.
                        return new ControlsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_purchase_itemcount is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGPURCHASE: {
                    if ("layout/dialog_purchase_0".equals(tag)) {
                        return new RadioOptionsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_purchase is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGSETAPIKEY: {
                    if ("layout/dialog_set_api_key_0".equals(tag)) {
                        return new ImageOverlayBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_set_api_key is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGSHOWQRCODE: {
                    if ("layout/dialog_show_qr_code_0".equals(tag)) {
                        return new ScrollTextBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_show_qr_code is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGTIMEPICKER: {
                    // Traced example: layout constant 5 with tag "layout/dialog_time_picker_0"
                    // returns a new TimePickerBindingImpl, while the same layout with any other
                    // tag throws.
                    if ("layout/dialog_time_picker_0".equals(tag)) {
                        return new TimePickerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_time_picker is invalid. Received: " + tag);
                }
                case  LAYOUT_FULLSCREENIMAGE: {
                    if ("layout/fullscreen_image_0".equals(tag)) {
                        return new MediaSwitcherBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fullscreen_image is invalid. Received: " + tag);
                }
                case  LAYOUT_MOBILEACTIVITYSETTINGS: {
                    if ("layout/mobile_activity_settings_0".equals(tag)) {
                        return new ToggleBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mobile_activity_settings is invalid. Received: " + tag);
                }
                case  LAYOUT_MOBILEFRAGMENTPURCHASEMAXIMUMNUMBER: {
                    if ("layout/mobile_fragment_purchase_maximum_number_0".equals(tag)) {
                        return new PurchaseCountBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mobile_fragment_purchase_maximum_number is invalid. Received: " + tag);
                }
                case  LAYOUT_MOBILEFRAGMENTSELECTALBUM: {
                    if ("layout/mobile_fragment_select_album_0".equals(tag)) {
                        return new ProgressBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mobile_fragment_select_album is invalid. Received: " + tag);
                }
                case  LAYOUT_OVERLAYSIMPLETEXTITEM: {
                    if ("layout/overlay_simple_text_item_0".equals(tag)) {
                        return new DetailTextBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for overlay_simple_text_item is invalid. Received: " + tag);
                }
                case  LAYOUT_WIDGETINFOPANEL: {
                    if ("layout/widget_infopanel_0".equals(tag)) {
                        return new WeatherInfoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for widget_infopanel is invalid. Received: " + tag);
                }
                case  LAYOUT_WIDGETWEATHERFORECAST: {
                    if ("layout/widget_weather_forecast_0".equals(tag)) {
                        return new WeatherForecastBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for widget_weather_forecast is invalid. Received: " + tag);
                }
            }
        }
        // Reached for any layout id not in the lookup table.
        return null;
    }

    // Only single-view layouts are mapped here
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Returning null for every layout id means this overload never creates a binding from this
        // mapper.
        return null;
    }

    // Tags are not resolved back to layout ids here
    @Override
    public int getLayoutId(String tag) {
        // Returns 0 for every tag, the same value the lookup table gives for an unknown layout id.
        return 0;
    }

    // No binding ids are resolved to names here
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

}
