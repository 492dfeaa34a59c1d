/*
 * The root step of the TV settings flow. onCreateActions lists entries by numeric id, and
 * onGuidedActionClicked dispatches on those same ids: it opens album selection or photo count
 * activities, pushes one of five sub-step fragments into the host's guided_step_container, shows
 * an about dialog, or finishes. It relies on being attached to MyGuidedStepActivity, which it
 * keeps in parent. That activity shows its dialogs and handles the finish confirmation.
 */
package com.prirator.slideshow_icloud.tv.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import app.settings.tv.SettingsHost;

import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_lib.tv.settings.SetAutoStartSlideshowStepFragment;
import com.prirator.slideshow_lib.tv.settings.SetManageDataStepFragment;
import com.prirator.slideshow_lib.tv.settings.adjustment.SetAdjustmentStepFragment;
import com.prirator.slideshow_lib.tv.settings.behavior.SetBehaviorStepFragment;
import com.prirator.slideshow_lib.tv.settings.contents.SetContentsStepFragment;

import androidx.core.content.ContextCompat;


import app.prefs.PrefsHelper;

import java.util.List;

public final class FirstStepFragment extends GuidedStepSupportFragment {
   /**
    * Null until onAttach; onCreateGuidance and the click handler both read it, so they depend on
    * the fragment being attached.
    */
   public MyGuidedStepActivity parent;

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // The cast throws ClassCastException if the fragment is hosted by any other activity.
      this.parent = (MyGuidedStepActivity)context;
   }

   @Override
   public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
      // Each id here must match a case in onGuidedActionClicked. No action has id 6, and case 6
      // does nothing. The last argument is true for entries that open further screens and false
      // for about and finish.
      SettingsHost.addAction(actions, 0L, this.getString(R.string.tv_settings_albums), this.getString(R.string.tv_settings_albums_description), true);
      SettingsHost.addAction(actions, 1L, this.getString(R.string.tv_settings_photo_count), this.getString(R.string.tv_settings_photo_count_description), true);
      SettingsHost.addAction(actions, 2L, this.getString(R.string.tv_settings_contents), this.getString(R.string.tv_settings_contents_description), true);
      SettingsHost.addAction(actions, 3L, this.getString(R.string.tv_settings_behavior), this.getString(R.string.tv_settings_behavior_description), true);
      SettingsHost.addAction(actions, 4L, this.getString(R.string.tv_settings_adjustment), this.getString(R.string.tv_settings_adjustment_description), true);
      SettingsHost.addAction(actions, 5L, this.getString(R.string.tv_settings_auto_start), this.getString(R.string.tv_settings_auto_start_description), true);
      SettingsHost.addAction(actions, 7L, this.getString(R.string.tv_settings_manage_data), this.getString(R.string.tv_settings_manage_data_description), true);
      // The about title formats the app name into its string resource, and the click handler
      // builds the same title.
      SettingsHost.addAction(actions, 8L, this.getString(R.string.tv_settings_about, this.getString(R.string.app_name)), null, false);
      SettingsHost.addAction(actions, 9L, this.getString(R.string.tv_settings_finish), null, false);
   }

   @Override
   public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
      String title = this.getString(R.string.tv_guidance_settings);
      String description = this.getString(R.string.tv_settings_root_description);
      Drawable icon = ContextCompat.getDrawable(this.parent, R.drawable.tv_guidance_icon);
      // The guidance has a title, a description and an icon, with no breadcrumb.
      return new GuidanceStylist.Guidance(title, description, null, icon);
   }

   @Override
   public void onGuidedActionClicked(GuidedAction action) {
      // The long action id is narrowed to int. This is exact for ids 0 to 9.
      switch ((int)action.getId()) {
         case 0:
            this.startActivity(new Intent(this.getActivity(), SelectAlbumActivity.class));
            break;
         case 1:
            this.startActivity(new Intent(this.getActivity(), MyPurchaseItemCountActivity.class));
            break;
         case 2:
            FragmentActivity contentsHost = this.parent;
            SetContentsStepFragment contentsFragment = new SetContentsStepFragment();
            // GuidedStepSupportFragment.add pushes the sub-step onto this container's fragment
            // stack, so Back returns to this list. Cases 3, 4, 5 and 7 repeat the pattern with
            // other steps.
            GuidedStepSupportFragment.add(contentsHost.getSupportFragmentManager(), contentsFragment, R.id.guided_step_container);
            break;
         case 3:
            FragmentActivity behaviorHost = this.parent;
            SetBehaviorStepFragment behaviorFragment = new SetBehaviorStepFragment();
            GuidedStepSupportFragment.add(behaviorHost.getSupportFragmentManager(), behaviorFragment, R.id.guided_step_container);
            break;
         case 4:
            FragmentActivity adjustmentHost = this.parent;
            SetAdjustmentStepFragment adjustmentFragment = new SetAdjustmentStepFragment();
            GuidedStepSupportFragment.add(adjustmentHost.getSupportFragmentManager(), adjustmentFragment, R.id.guided_step_container);
            break;
         case 5:
            FragmentActivity autoStartHost = this.parent;
            SetAutoStartSlideshowStepFragment autoStartFragment = new SetAutoStartSlideshowStepFragment();
            GuidedStepSupportFragment.add(autoStartHost.getSupportFragmentManager(), autoStartFragment, R.id.guided_step_container);
            break;
         case 6:
         default:
            break;
         case 7:
            FragmentActivity manageDataHost = this.parent;
            SetManageDataStepFragment manageDataFragment = new SetManageDataStepFragment();
            GuidedStepSupportFragment.add(manageDataHost.getSupportFragmentManager(), manageDataFragment, R.id.guided_step_container);
            break;
         case 8:
            String infoTitle = this.getString(R.string.tv_settings_about, this.getString(R.string.app_name));
            // The about message is the string resource formatted with the version text literal.
            String infoMessage = this.getString(R.string.tv_settings_about_message, "1.1.0");
            SettingsHost infoHost = this.parent;
            infoHost.showMessage(infoTitle, infoMessage, "FirstStepFragment");
            break;
         case 9:
            // With no selected albums, finishing asks first. The host's onDialogButtonClick
            // finishes only on a positive answer for TAG_DIALOG_FINISH. With one or more albums,
            // settings close at once.
            if (PrefsHelper.getSelectedAlbums(this.parent).size() == 0) {
               SettingsHost finishHost = this.parent;
               String finishMessage = this.getString(R.string.msg_finish_app);
               finishHost.showConfirmDialog(finishMessage, "TAG_DIALOG_FINISH");
            } else {
               this.parent.finish();
            }
      }

   }
}
