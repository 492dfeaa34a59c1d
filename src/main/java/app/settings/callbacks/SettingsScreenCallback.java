/*
 * Runs on every back stack change of the activity. It takes the last fragment in the support
 * fragment manager's list and picks a string resource for it through a chain of instanceof checks.
 * The first matching type wins, so the order of the checks decides the title when a fragment is an
 * instance of more than one listed class. The current title is left as it is when the list is
 * empty, when the last fragment is of an unlisted type, or when there is no support action bar.
 * Any kind other than 0 does nothing.
 */
package app.settings.callbacks;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager.OnBackStackChangedListener;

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

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Back-stack listener of the phone settings screen (kind 0, target a MySettingsActivity): sets the
 * action bar title from the fragment on top.
 */
public final class SettingsScreenCallback implements OnBackStackChangedListener {

  /**
   * Only 0 is handled; any other value makes onBackStackChanged a no-op.
   */
  public final int kind;
  /**
   * Cast to MySettingsActivity for kind 0, so any other type here throws ClassCastException on the
   * first back stack change.
   */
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
        // Throws NullPointerException naming this$0 if the target is null, before the fragment
        // manager is touched.
        Intrinsics.checkNotNullParameter(activity,"this$0");
        // getFragments lists the fragments currently added to this manager rather than the back
        // stack entries, so the title follows whichever fragment is last in that list.
        List fragments = activity.getSupportFragmentManager().getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments,"getFragments(...)");
        // lastOrNull gives null for an empty list, and null fails every instanceof check below, so
        // no title is set.
        Fragment fragment = (Fragment)CollectionsKt.lastOrNull(fragments);
        // Example: after popping back to the start screen the last fragment is a TopFragment, and
        // the title becomes the settings string.
        if(fragment instanceof TopFragment) {
          ActionBar actionBar = activity.getSupportActionBar();
          // Each branch repeats this check, so when there is no action bar the title change is
          // skipped instead of failing.
          if(actionBar != null) {
            actionBar.setTitle(activity.getString(R.string.settings));
          }
        } else
        if(fragment instanceof SelectAlbumFragment) {
          ActionBar actionBar = activity.getSupportActionBar();
          if(actionBar != null) {
            actionBar.setTitle(activity.getString(R.string.settings_album));
          }
        } else
        if(fragment instanceof PurchaseMaximumCountFragment) {
          ActionBar actionBar = activity.getSupportActionBar();
          if(actionBar != null) {
            actionBar.setTitle(activity.getString(R.string.settings_maximum_count_fix));
          }
        } else
        if(fragment instanceof OverlayFragment) {
          ActionBar actionBar = activity.getSupportActionBar();
          if(actionBar != null) {
            actionBar.setTitle(activity.getString(R.string.preference_overlay_title));
          }
        } else
        if(fragment instanceof WidgetInfoPanelFragment) {
          ActionBar actionBar = activity.getSupportActionBar();
          if(actionBar != null) {
            actionBar.setTitle(activity.getString(R.string.o2_title_widget_info_panel));
          }
        } else
        if(fragment instanceof WidgetWeatherForecastFragment) {
          ActionBar actionBar = activity.getSupportActionBar();
          if(actionBar != null) {
            actionBar.setTitle(activity.getString(R.string.o2_title_widget_weather_forecast));
          }
        } else
        if(fragment instanceof WeatherFragment) {
          ActionBar actionBar = activity.getSupportActionBar();
          if(actionBar != null) {
            actionBar.setTitle(activity.getString(R.string.settings_overlay_weather_fix));
          }
        } else
        if(fragment instanceof SimpleTextClockFragment) {
          ActionBar actionBar = activity.getSupportActionBar();
          if(actionBar != null) {
            actionBar.setTitle(activity.getString(R.string.o2_title_text_clock));
          }
        } else
        if(fragment instanceof SimpleTextDescriptionFragment) {
          ActionBar actionBar = activity.getSupportActionBar();
          if(actionBar != null) {
            actionBar.setTitle(activity.getString(R.string.o2_title_text_description));
          }
        } else
        if(fragment instanceof SimpleTextCreationTimeFragment) {
          ActionBar actionBar = activity.getSupportActionBar();
          if(actionBar != null) {
            actionBar.setTitle(activity.getString(R.string.o2_title_text_creation_time));
          }
        } else
        if(fragment instanceof SimpleTextFilenameFragment) {
          ActionBar actionBar = activity.getSupportActionBar();
          if(actionBar != null) {
            actionBar.setTitle(activity.getString(R.string.o2_title_text_filename));
          }
        } else
        if(fragment instanceof SelectGoogleFontsFragment) {
          ActionBar actionBar = activity.getSupportActionBar();
          if(actionBar != null) {
            actionBar.setTitle(activity.getString(R.string.settings_overlay_select_google_fonts));
          }
        } else
        if(fragment instanceof DataManagementFragment) {
          ActionBar actionBar = activity.getSupportActionBar();
          if(actionBar != null) {
            actionBar.setTitle(activity.getString(R.string.settings_data_management));
          }
        }

        return;
      }
    }
  }
}
