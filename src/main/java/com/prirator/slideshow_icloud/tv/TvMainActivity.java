/*
 * The TV home screen: its data-bound buttons call clickButton to start the slideshow, open the
 * settings steps, or open the system screensaver settings. Opening the screensaver settings sets
 * settingsLaunched and starts a one-second countdownTimer. If the settings then cover this
 * activity, onStop cancels the timer and shows a hint toast. If this activity is resumed with the
 * flag still set, or onSettingsCountdownFinished runs while it is resumed, it shows a "not
 * available" dialog instead. onResume also auto-starts the slideshow when that preference is on,
 * unless the shared app.ready flag or welcomeShown says to skip one time.
 */
package com.prirator.slideshow_icloud.tv;

import com.stephentuso.welcome.WelcomeHelper;

import androidx.databinding.DataBindingUtil;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import binding.TvMainBinding;

import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_icloud.MyWelcomeActivity;
import com.prirator.slideshow_icloud.slideshow.SlideshowActivity;
import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;
import com.prirator.slideshow_lib.ui.dialog.MessageDialogFragment;

import common.AppContainer;

import app.prefs.PrefsHelper;

import app.slideshow.data.SlideshowApp;

import timer.OneShotTimer;

import app.worker.WorkerTask;

import java.util.List;

public final class TvMainActivity extends AppCompatActivity {
   /**
    * Created for each screensaver-settings launch; onResume, onStop and
    * onSettingsCountdownFinished cancel it and set it back to null.
    */
   public OneShotTimer countdownTimer;
   /**
    * Set just before the screensaver settings are started; whichever of onStop, onResume or
    * onSettingsCountdownFinished runs first clears it, so only one outcome is shown.
    */
   public boolean settingsLaunched;
   public WelcomeHelper welcomeScreen;
   /**
    * True after the welcome screen was shown or re-shown; onResume skips auto-start while it is
    * set and then clears it.
    */
   public boolean welcomeShown;

   /**
    * The dialog cannot be cancelled, so the user must press its button; the text goes through the
    * "message" argument key.
    */
   public final void showMessage(String message) {
      MessageDialogFragment dialog = new MessageDialogFragment();
      dialog.setCancelable(false);
      Bundle args = new Bundle();
      args.putString("message", message);
      dialog.setArguments(args);
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      dialog.show(fragmentManager, "TvMainActivity");
   }

   public final void clickButton(View view) {
      if (view.getId() == R.id.main_button_start) {
         this.startActivity(new Intent(this, SlideshowActivity.class));
      } else if (view.getId() == R.id.main_button_settings) {
         this.startActivity(new Intent(this, MyGuidedStepActivity.class));
      } else {
         // Any other view id does nothing.
         if (view.getId() != R.id.main_button_screensaver) {
            return;
         }

         Intent intent = new Intent();
         intent.setClassName("com.android.tv.settings", "com.android.tv.settings.device.display.daydream.DaydreamActivity");
         // FLAG_ACTIVITY_NEW_TASK opens the settings screen in its own task.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         // An empty result means no activity on this device matches that component, so the dialog
         // is shown instead of launching.
         List<ResolveInfo> activities = this.getPackageManager().queryIntentActivities(intent, 0);
         if (activities.size() > 0) {
            // Setting the shared ready flag makes the next onResume skip auto-start, so returning
            // from the settings does not start a slideshow.
            AppContainer.getSlideshowApp().ready = true;
            // The flag and timer are set before startActivity so that onStop, which may follow
            // right away, finds them.
            this.settingsLaunched = true;
            (this.countdownTimer = new OneShotTimer(new WorkerTask(0, this), 1000)).start();
            this.startActivity(intent);
         } else {
            String message = this.getString(R.string.screensaver_settings_not_available);
            this.showMessage(message);
         }
      }

   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // The welcome screen was cancelled, so it is shown again.
      if (requestCode == 13 && resultCode == RESULT_CANCELED) {
         (this.welcomeScreen = new WelcomeHelper(this, MyWelcomeActivity.class)).forceShow(13);
         // Marking the welcome screen as shown keeps the following onResume from starting the
         // slideshow over it.
         this.welcomeShown = true;
      }

   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The layout is inflated without a parent, and its root is then given to setContentView.
      TvMainBinding binding = DataBindingUtil.inflate(this.getLayoutInflater(), R.layout.activity_main, null, false);
      binding.activity = this;
      // Setting a dirty bit and running executePendingBindings applies the activity variable to
      // the views before the first frame.
      synchronized (binding) {
         binding.dirtyFlags |= 1L;
      }
      binding.notifyChange();
      binding.executePendingBindings();
      this.setContentView(binding.getRoot());
      this.welcomeScreen = new WelcomeHelper(this, MyWelcomeActivity.class);
      // When the launching intent carries DIALOG_MESSAGE, that message is shown and the welcome
      // screen is not offered on this creation.
      String dialogMessage = this.getIntent().getStringExtra("DIALOG_MESSAGE");
      if (dialogMessage != null) {
         this.showMessage(dialogMessage);
      } else {
         // Request code 13 is the one onActivityResult checks when it re-shows a cancelled welcome
         // screen.
         this.welcomeShown = this.welcomeScreen.show(savedInstanceState, 13);
      }

   }

   @Override
   public final void onResume() {
      super.onResume();
      // The flag is still set here only when onStop did not run after the launch, meaning the
      // settings never covered this activity.
      if (this.settingsLaunched) {
         this.settingsLaunched = false;
         OneShotTimer timer = this.countdownTimer;
         if (timer != null) {
            timer.cancel();
            this.countdownTimer = null;
         }

         String message = this.getString(R.string.screensaver_settings_not_available);
         this.showMessage(message);
      } else {
         // Auto-start is off unless the preference was saved as true.
         if (PrefsHelper.getBooleanPref(this, "IS_AUTO_START_SLIDESHOW", false)) {
            SlideshowApp app = AppContainer.getSlideshowApp();
            // Auto-start is skipped once after returning from another screen.
            if (!app.ready && !this.welcomeShown) {
               this.startActivity(new Intent(this, SlideshowActivity.class));
            }
            // The ready flag is only cleared while auto-start is on, so each skip is used up by
            // one resume.
            app.ready = false;
         }

         this.welcomeShown = false;
      }

   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Saving the helper's state lets welcomeScreen.show in onCreate see it after the activity is
      // recreated.
      this.welcomeScreen.onSaveInstanceState(outState);
   }

   /**
    * The count-down ran out while the screensaver settings did not take over the screen: the
    * user is told the settings are not available.
    */
   public final void onSettingsCountdownFinished() {
      // The resumed-state check keeps the dialog from being shown while the activity is in the
      // background, and clearing the flag keeps onResume from showing it a second time.
      if (this.settingsLaunched && this.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
         this.settingsLaunched = false;
         this.countdownTimer = null;
         this.showMessage(this.getString(R.string.screensaver_settings_not_available));
      }
   }

   @Override
   public final void onStop() {
      super.onStop();
      // Reaching onStop with the flag set means the screensaver settings covered this screen, so
      // the pending timer is cancelled and only a hint is shown.
      if (this.settingsLaunched) {
         this.settingsLaunched = false;
         OneShotTimer timer = this.countdownTimer;
         if (timer != null) {
            timer.cancel();
            this.countdownTimer = null;
         }

         Toast.makeText(this, this.getString(R.string.daydream_settings_hint), Toast.LENGTH_SHORT).show();
      }

   }
}
