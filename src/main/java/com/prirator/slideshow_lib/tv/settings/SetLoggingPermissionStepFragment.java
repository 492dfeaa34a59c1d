/*
 * Builds the logging-consent step, whose actions depend on the pref PERMISSION_LOGGING (default
 * true). When logging is on, it shows an opt-in, an opt-out and a get-logging action. When it is
 * off, only opt-in and opt-out appear, with opt-out checked. Opting in turns on analytics and
 * crash collection, makes sure an instance id exists, saves the pref, logs an event and pops the
 * step. Opting out logs its event first, then deletes the installation, clears the pref and turns
 * collection off. The get-logging action shows a QR code dialog built from the instance id and
 * locale, and leaves the step open.
 */
package com.prirator.slideshow_lib.tv.settings;

import java.util.concurrent.Executor;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.installations.FirebaseInstallations;

import app.settings.tv.SettingsHost;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.ui.dialog.ShowQRCodeDialogFragment;

import compat.Logger;

import app.prefs.PrefsHelper;
import app.prefs.InstanceIdListener;

import qrcode.QRCodeUtils;


import java.util.List;
import java.util.Locale;

public final class SetLoggingPermissionStepFragment extends GuidedStepSupportFragment {


    public SettingsHost settingsHost;

    /**
     * 0 focuses the opt-in action and 1 the opt-out action; -1 means no focus is set.
     */
    public int selectedPosition = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.settingsHost = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        // With the default true, logging counts as granted until the user opts out.
        if (PrefsHelper.getBooleanPref(settingsHost, "PERMISSION_LOGGING", true)) {
            selectedPosition = 0;
            {
                String title = getString(R.string.permission_logging);
                SettingsHost.addCheckedAction(actions, 1, title, null, true);
            }
            {
                String title = getString(R.string.logging_description);
                // Ids 1 and 2 always receive opposite checked values, so exactly one of them
                // appears selected.
                SettingsHost.addCheckedAction(actions, 2, title, getString(R.string.logging_description_desc), false);
            }
            {
                String title = getString(R.string.get_logging);
                // Action 3 is added only in this branch, so id 3 can be clicked only while logging
                // is on.
                SettingsHost.addAction(actions, 3, title, getString(R.string.get_logging_desc), false);
            }
        } else {
            selectedPosition = 1;
            {
                String title = getString(R.string.permission_logging);
                SettingsHost.addCheckedAction(actions, 1, title, null, false);
            }
            {
                String title = getString(R.string.logging_description);
                SettingsHost.addCheckedAction(actions, 2, title, getString(R.string.logging_description_desc), true);
            }
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = settingsHost.getString(R.string.setting_logging_title);
        return new GuidanceStylist.Guidance(title, getString(R.string.setting_logging_desc), null, ContextCompat.getDrawable(settingsHost, R.drawable.icon_leanback_settings_render_25dp));
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Bundle bundle = new Bundle();
        int id = (int) action.getId();
        // Collection is enabled before logEvent, so the opt-in event itself falls under the new
        // setting.
        if (id == 1) {
            bundle.putString("item_id", "OPT_IN");
            bundle.putString("content_type", "PERMISSION_LOGGING");
            this.settingsHost.getFirebaseAnalytics().setAnalyticsCollectionEnabled(true);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            // The instance id is ensured on opt-in; the id 3 action later reads it back with
            // getInstanceId for its URL and message.
            PrefsHelper.ensureInstanceId(settingsHost);
            PrefsHelper.putBooleanPref(settingsHost, "PERMISSION_LOGGING", true);
            // Report the choice as a "select_content" analytics event
            this.settingsHost.getFirebaseAnalytics().logEvent("select_content", bundle);
            getParentFragmentManager().popBackStack();
            return;
        }
        if (id != 2) {
            if (id == 3) {
                // Only an exact match with Locale.JAPAN (language ja, country JP) gives "jp"; for
                // example, a default of plain "ja" with no country yields "en".
                String locale = Locale.JAPAN.equals(Locale.getDefault()) ? "jp" : "en";
                String userId = PrefsHelper.getInstanceId(settingsHost);
                String url = "https://photos.app.example/mail/userid_log?id=" + userId + "&locale=" + locale;
                ShowQRCodeDialogFragment fragment = new ShowQRCodeDialogFragment();
                Bundle args = new Bundle();
                Bitmap bitmap = null;
                try {
                    // If encoding throws, the exception is recorded and bitmap stays null, and
                    // that null is still put into the dialog arguments.
                    bitmap = QRCodeUtils.createBitmap(url);
                } catch (Exception e) {
                    Logger.recordException(e);
                }
                args.putParcelable("KEY_BITMAP", bitmap);
                args.putString("KEY_MESSAGE", getString(R.string.message_show_qrcode_userid_log, "support@app.example", PrefsHelper.getInstanceId(requireContext())));
                fragment.setArguments(args);
                // The dialog cannot be dismissed by back or an outside tap, so it must close
                // itself.
                fragment.setCancelable(false);
                FragmentManager parentFragmentManager = getParentFragmentManager();
                fragment.show(parentFragmentManager, "SetLoggingPermissionStepFragment");
                return;
            }
            // Unknown ids return without popping, unlike ids 1 and 2.
            return;
        }
        // The opt-out event is logged while analytics collection is still enabled; the switch-off
        // happens only further down.
        bundle.putString("item_id", "OPT_OUT");
        bundle.putString("content_type", "PERMISSION_LOGGING");
        // Report the choice as a "select_content" analytics event
        this.settingsHost.getFirebaseAnalytics().logEvent("select_content", bundle);
        SettingsHost host = this.settingsHost;
        // Run the installation task in the background and notify the listener on success
        Task<Void> task = FirebaseInstallations.getInstance().delete();
        InstanceIdListener listener = new InstanceIdListener(host, 1);
        Executor executor = TaskExecutors.MAIN_THREAD;
        // The listener is registered and the task started before the preference is cleared;
        // InstanceIdListener clears the stored id only if the installation task succeeds.
        task.addOnCompleteListener(executor, (OnCompleteListener) listener);
        // The pref and collection flags change at once, without waiting for the delete task to
        // complete.
        PrefsHelper.putBooleanPref(settingsHost, "PERMISSION_LOGGING", false);
        this.settingsHost.getFirebaseAnalytics().setAnalyticsCollectionEnabled(false);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int position = selectedPosition;
        if (position >= 0) {
            setSelectedActionPosition(position);
        }
    }
}
