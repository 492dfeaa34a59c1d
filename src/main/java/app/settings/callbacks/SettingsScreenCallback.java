package app.settings.callbacks;

import G5.Intrinsics;

import androidx.preference.PreferenceHeaderFragmentCompat;

import c.p_2;

import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_icloud.mobile.settings.MySettingsActivity;
import com.prirator.slideshow_icloud.mobile.settings.SelectAlbumFragment;
import com.prirator.slideshow_lib.mobile.settings.DataManagementFragment;
import com.prirator.slideshow_lib.mobile.settings.PurchaseMaximumCountFragment;
import com.prirator.slideshow_lib.mobile.settings.TopFragment;
import com.prirator.slideshow_lib.mobile.settings.overlay.OverlayFragment;
import com.prirator.slideshow_lib.mobile.settings.overlay.SimpleTextClockFragment;
import com.prirator.slideshow_lib.mobile.settings.overlay.SimpleTextCreationTimeFragment;
import com.prirator.slideshow_lib.mobile.settings.overlay.SimpleTextDescriptionFragment;
import com.prirator.slideshow_lib.mobile.settings.overlay.SimpleTextFilenameFragment;
import com.prirator.slideshow_lib.mobile.settings.overlay.WeatherFragment;
import com.prirator.slideshow_lib.mobile.settings.overlay.WidgetInfoPanelFragment;
import com.prirator.slideshow_lib.mobile.settings.overlay.WidgetWeatherForecastFragment;
import com.prirator.slideshow_lib.mobile.settings.overlay.font.SelectGoogleFontsFragment;

import j0.Fragment;
import j0.OnBackStackChangedListener;

import java.util.List;

/**
 * Back-stack listener shared by two screens; kind picks the branch and target must match it: kind
 * 0 expects a MySettingsActivity, any other kind a PreferenceHeaderFragmentCompat. A wrong pairing
 * fails with ClassCastException at the cast.
 */
public final class SettingsScreenCallback implements OnBackStackChangedListener {

  public final int kind;
  public final Object target;

  public SettingsScreenCallback(int kind, Object target){
    this.kind = kind;
    this.target = target;
  }

  @Override
  final public void onBackStackChanged() {
    switch (kind){
      case 0:{

        MySettingsActivity activity = (MySettingsActivity) target;
        Intrinsics.checkNotNullParameter(activity,"this$0");
        // Re-reads the fragment list on every change, so the title follows whatever fragment the
        // stack now exposes, including after a pop.
        List fragments = activity.w().c.p();
        Intrinsics.checkNotNullExpressionValue(fragments,"getFragments(...)");
        // The fragment chosen here decides the title; when it matches none of the types below, the
        // action bar keeps its previous title.
        Fragment fragment = (Fragment)v5.g_2.R(fragments);
        // Checks are instanceof and run in order, so a fragment subclassing more than one listed
        // type gets the first matching title; add subclasses above their parents.
        if(fragment instanceof TopFragment) {
          h.K actionBar = activity.z();
          // The activity may have no action bar; in that case the title is silently not set.
          if(actionBar != null) {
            actionBar.y(activity.getString(R.string.settings));
          }
        } else
        if(fragment instanceof SelectAlbumFragment) {
          h.K actionBar = activity.z();
          if(actionBar != null) {
            actionBar.y(activity.getString(R.string.settings_album));
          }
        } else
        if(fragment instanceof PurchaseMaximumCountFragment) {
          h.K actionBar = activity.z();
          if(actionBar != null) {
            actionBar.y(activity.getString(R.string.settings_maximum_count_fix));
          }
        } else
        if(fragment instanceof OverlayFragment) {
          h.K actionBar = activity.z();
          if(actionBar != null) {
            actionBar.y(activity.getString(R.string.preference_overlay_title));
          }
        } else
        if(fragment instanceof WidgetInfoPanelFragment) {
          h.K actionBar = activity.z();
          if(actionBar != null) {
            actionBar.y(activity.getString(R.string.o2_title_widget_info_panel));
          }
        } else
        if(fragment instanceof WidgetWeatherForecastFragment) {
          h.K actionBar = activity.z();
          if(actionBar != null) {
            actionBar.y(activity.getString(R.string.o2_title_widget_weather_forecast));
          }
        } else
        if(fragment instanceof WeatherFragment) {
          h.K actionBar = activity.z();
          if(actionBar != null) {
            actionBar.y(activity.getString(R.string.settings_overlay_weather_fix));
          }
        } else
        if(fragment instanceof SimpleTextClockFragment) {
          h.K actionBar = activity.z();
          if(actionBar != null) {
            actionBar.y(activity.getString(R.string.o2_title_text_clock));
          }
        } else
        if(fragment instanceof SimpleTextDescriptionFragment) {
          h.K actionBar = activity.z();
          if(actionBar != null) {
            actionBar.y(activity.getString(R.string.o2_title_text_description));
          }
        } else
        if(fragment instanceof SimpleTextCreationTimeFragment) {
          h.K actionBar = activity.z();
          if(actionBar != null) {
            actionBar.y(activity.getString(R.string.o2_title_text_creation_time));
          }
        } else
        if(fragment instanceof SimpleTextFilenameFragment) {
          h.K actionBar = activity.z();
          if(actionBar != null) {
            actionBar.y(activity.getString(R.string.o2_title_text_filename));
          }
        } else
        if(fragment instanceof SelectGoogleFontsFragment) {
          h.K actionBar = activity.z();
          if(actionBar != null) {
            actionBar.y(activity.getString(R.string.settings_overlay_select_google_fonts));
          }
        } else
        if(fragment instanceof DataManagementFragment) {
          h.K actionBar = activity.z();
          if(actionBar != null) {
            actionBar.y(activity.getString(R.string.settings_data_management));
          }
        }

        return;
      }
      default: {

        PreferenceHeaderFragmentCompat headerFragment = (PreferenceHeaderFragmentCompat) target;
        Intrinsics.checkNotNullParameter(headerFragment,"this$0");
        // r0 must be set before the listener fires; checkNotNull throws otherwise.
        p_2 callback = headerFragment.r0;
        Intrinsics.checkNotNull(callback);
        // Passes true only when the child back stack is empty, e.g. 0 entries gives true and 1
        // gives false, so the callback toggles as entries are pushed and popped.
        callback.b(headerFragment.getChildFragmentManager().E() == 0);

        return;
      }
    }
  }
}
