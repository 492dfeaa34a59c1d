/*
 * Shows a data-management menu whose clicks branch by action id. Action 1 stacks the logging step
 * on top of this one. Action 2 asks the host for a confirmation dialog tagged TAG_DIALOG_REMOVE.
 * Action 3 removes the chosen-config data, shows a toast and closes the step. Action 4 exists only
 * for subscription buyers and shows a QR code dialog pointing to the subscription page. getParent
 * exposes the host to the background task that action 3 starts with this fragment.
 */
package com.prirator.slideshow_lib.tv.settings;

import app.task.TaskRunnable;

import androidx.core.content.ContextCompat;

import app.settings.tv.SettingsHost;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;
import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.ui.dialog.ShowQRCodeDialogFragment;

import app.settings.CacheFileFilter;

import compat.Logger;

import app.prefs.PrefsHelper;

import qrcode.QRCodeUtils;

import java.io.File;
import java.util.List;

public final class SetManageDataStepFragment extends GuidedStepSupportFragment {


    /**
     * Assigned in onAttach from the attaching Context and used as Context for strings, prefs,
     * files and dialogs.
     */
    public SettingsHost settingsHost;

    /** The host activity, under the name the cache-clearing task reads. */
    public SettingsHost getParent() {
        return settingsHost;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.settingsHost = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        {
            String title = getString(R.string.setting_logging_title);
            SettingsHost.addAction(actions, 1, title, null, true);
        }
        {
            String title = getString(R.string.remove_cache_receivedposts);
            SettingsHost.addAction(actions, 2, title, getString(R.string.remove_cache_receivedposts_desc), false);
        }
        {
            String title = getString(R.string.remove_all_choose_config_data);
            SettingsHost.addAction(actions, 3, title, getString(R.string.remove_all_choose_config_data_desc), false);
        }
        // Action 4 is added only when the host reports a subscription purchase, so id 4 can be
        // clicked only in that case.
        if (settingsHost.hasPurchaseType("PURCHASE_TYPE_SUBSCRIPTION")) {
            String title = getString(R.string.remove_all_plan_data);
            SettingsHost.addAction(actions, 4, title, getString(R.string.remove_all_plan_data_desc), false);
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getString(R.string.menu_manage_cache_data);
        return new GuidanceStylist.Guidance(title, null, null, ContextCompat.getDrawable(settingsHost, R.drawable.icon_leanback_settings_render_25dp));
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        String message;
        int id = (int) action.getId();
        if (id == 1) {
            SettingsHost host = settingsHost;
            SetLoggingPermissionStepFragment fragment = new SetLoggingPermissionStepFragment();
            // The host is cast to MyGuidedStepActivity, so this branch requires that activity; the
            // new step is added to guided_step_container above this one, which stays underneath.
            GuidedStepSupportFragment.add(((MyGuidedStepActivity) host).getSupportFragmentManager(), fragment, R.id.guided_step_container);
            return;
        }
        if (id == 2) {
            SettingsHost host = settingsHost;
            String confirmMessage = getString(R.string.message_alert_dialog_remove_data);
            // This step neither removes anything nor pops itself here; what happens next is left
            // to the host and the dialog tag.
            host.showConfirmDialog(confirmMessage, "TAG_DIALOG_REMOVE");
            return;
        }
        if (id != 3) {
            if (id != 4) {
                return;
            }
            ShowQRCodeDialogFragment fragment = new ShowQRCodeDialogFragment();
            Bundle bundle = new Bundle();
            Bitmap bitmap = null;
            try {
                // On failure the exception is recorded and a null bitmap is passed to the dialog.
                bitmap = QRCodeUtils.createBitmap("https://myaccount.google.com/payments-and-subscriptions");
            } catch (Exception e) {
                Logger.recordException(e);
            }
            bundle.putParcelable("KEY_BITMAP", bitmap);
            bundle.putString("KEY_MESSAGE", getString(R.string.message_dialog_goto_subscription_config, "https://myaccount.google.com/payments-and-subscriptions"));
            fragment.setArguments(bundle);
            fragment.setCancelable(false);
            FragmentManager parentFragmentManager = getParentFragmentManager();
            fragment.show(parentFragmentManager, "SetManageDataStepFragment");
            return;
        }
        removal:
        {
            try {
                // The task receives this fragment and runs on its own thread at the same time as
                // the deletions below; the toast and pop do not wait for it.
                TaskRunnable runnable = new TaskRunnable(24, this);
                Thread thread = new Thread(runnable);
                thread.start();
                PrefsHelper.removePref(settingsHost, "CACHE_PHOTOS");
                // Delete the files matched by the filter from the app's files directory
                Context context = settingsHost;
                String absolutePath = context.getFilesDir().getAbsolutePath();
                CacheFileFilter filter = new CacheFileFilter(1);
                File dir = new File(absolutePath);
                // File.list returns null if the directory cannot be read; the loop then throws
                // NullPointerException, which the catch turns into the failure message.
                String[] list = dir.list(filter);
                for (String name : list) {
                    new File(absolutePath + "/" + name).delete();
                }
            } catch (Exception e) {
                Logger.recordException(e);
                // The labeled break skips the success assignment, so message keeps the failure
                // text; an exception thrown before the loop finishes also stops the remaining
                // deletions.
                message = getString(R.string.message_failed_remove_all_data, getString(R.string.remove_all_choose_config_data));
                break removal;
            }
            message = getString(R.string.message_success_remove_all_data_config, getString(R.string.remove_all_choose_config_data));
        }
        // The step closes after both success and failure.
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        getParentFragmentManager().popBackStack();
    }
}
