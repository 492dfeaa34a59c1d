/*
 * Reacts to events from the album selection screen, choosing its behaviour from the kind given at
 * construction. Kind 0 takes a StatusEvent: an ERROR status is shown in a message dialog on the
 * host, a DONE status disables the progress toggle and runs a TaskRunnable for the fragment on the
 * UI thread, and any other status does nothing. Every other kind takes a TaskEvent: RE_OAUTH
 * clears the stored account name and starts LoginActivity through the fragment's result launcher,
 * TWO_FACTOR_AUTH opens a code entry dialog, and other types are ignored. Each call returns Unit.
 */
package app.settings.callbacks;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.settings.MobileSettingsHost;
import app.slideshow.StatusEvent;
import app.slideshow.Status;
import app.slideshow.TaskEvent;
import app.slideshow.TaskType;
import app.prefs.PrefsHelper;
import app.task.TaskRunnable;
import app.ui.binding.ProgressToggleBinding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import com.prirator.slideshow_icloud.LoginActivity;
import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_icloud.mobile.settings.SelectAlbumFragment;
import com.prirator.slideshow_lib.ui.dialog.EditTextDialogFragment;

import androidx.fragment.app.FragmentManager;


import kotlin.Unit;

public final class AlbumDialogHandler extends Lambda implements Function1 {

  /**
   * Chooses the branch in invoke. A value of 0 expects a StatusEvent and any other value expects a
   * TaskEvent, so passing the other event type fails with ClassCastException.
   */
  public final int kind;
  /**
   * Its parent, binding and activityResultLauncher fields are read on every matching event, so
   * they must be set before such an event arrives.
   */
  public final SelectAlbumFragment fragment;

  public AlbumDialogHandler(SelectAlbumFragment fragment, int kind){
    super(1);
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  final public Object invoke(Object obj) {
    Unit unit = Unit.INSTANCE;
    SelectAlbumFragment fragment = this.fragment;
    switch (kind){
      case 0:{

        StatusEvent statusEvent = (StatusEvent)obj;
        Status statusEnum = statusEvent.status;
        if(statusEnum == Status.ERROR){
          MobileSettingsHost overlayHost = fragment.parent;
          if(overlayHost != null){
            String message = statusEvent.message;
            // A null message throws NullPointerException here instead of showing an empty dialog.
            Intrinsics.checkNotNull(message);
            overlayHost.showMessageDialog(null, message, "TAG");
          } else {
            // Reached only while parent is still unset. The helper throws
            // UninitializedPropertyAccessException, so the throw after it never runs.
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
          }
        } else {
          if(statusEnum == Status.DONE){
            ProgressToggleBinding binding = fragment.binding;
            if(binding != null){
              // The toggle is disabled before the task is handed to runOnUiThread. That call runs
              // the task at once when already on the UI thread and posts it otherwise.
              binding.setEnabled(Boolean.FALSE);
              Activity activity = fragment.parent;
              if(activity != null){
                activity.runOnUiThread(new TaskRunnable(13,fragment));
              } else {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
              }
            } else {
              Intrinsics.throwUninitializedPropertyAccessException("binding");
              throw null;
            }
          }
        }
        return unit;
      }
      default:{

        TaskEvent taskEvent = (TaskEvent)obj;
        TaskType taskTypeEnum = taskEvent.type;
        if(taskTypeEnum == TaskType.RE_OAUTH){
          String message = taskEvent.message;
          // A missing message skips only the toast; clearing the account and relaunching login
          // below still happen.
          if(message != null){
            Toast toast = Toast.makeText(fragment.getContext(),message,Toast.LENGTH_LONG);
            toast.show();
          }
          Context context = fragment.requireContext();
          Intrinsics.checkNotNullExpressionValue(context,"requireContext(...)");
          // Overwrites the saved account name with an empty string before the login screen is
          // started again.
          PrefsHelper.putStringPref(context,"ACCOUNT_NAME","");
          Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
          ActivityResultLauncher launcher = fragment.activityResultLauncher;
          if(launcher != null){
            launcher.launch(intent);
          } else {
            Intrinsics.throwUninitializedPropertyAccessException("activityResultLauncher");
            throw null;
          }
        } else {
          if(taskTypeEnum == TaskType.TWO_FACTOR_AUTH){
            EditTextDialogFragment editTextDialogFragment = new EditTextDialogFragment();
            String title = fragment.getString(R.string.settings_albums_two_auth_dialog_title);
            String message = fragment.getString(R.string.settings_two_auth_dialog_message);
            Bundle arguments = new Bundle();
            arguments.putString("TAG_TITLE",title);
            arguments.putString("TAG_MESSAGE",message);
            arguments.putString("TAG_CURRENT_TEXT","");
            // Asks the dialog for a number field. setCancelable(false) forces the user to answer
            // it.
            arguments.putInt("KEY_INPUT_TYPE",InputType.TYPE_CLASS_NUMBER);
            editTextDialogFragment.setArguments(arguments);
            editTextDialogFragment.setCancelable(false);
            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager,"getChildFragmentManager(...)");
            // The dialog is attached to this fragment's child fragment manager rather than the
            // activity's, under the tag TAG.
            editTextDialogFragment.show(fragmentManager,"TAG");
          }
        }
        return unit;
      }
    }
  }
}
