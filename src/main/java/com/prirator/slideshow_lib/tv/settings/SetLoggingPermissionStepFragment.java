package com.prirator.slideshow_lib.tv.settings;

import A1.s_2;

import F.a_2;

import F3.o_2;

import J3.d_2;
import J3.e_2;

import app.billing.ui.SettingsHost;
import host.LoggingPermissionCompanion;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.google.android.gms.internal.measurement.k0_2;
import com.google.android.gms.internal.measurement.t0_2;
import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.ui.dialog.ShowQRCodeDialogFragment;

import compat.Logger;

import app.prefs.PrefsHelper;
import prefs.SuccessListener;

import qrcode.QrCodeUtil;

import j2.h_2;
import j2.k_2;
import j2.m_2;

import java.util.List;
import java.util.Locale;

/**
 * Guided step for the logging opt-in, which keeps the "PERMISSION_LOGGING" preference and the
 * analytics collection switches in step.
 */
public final class SetLoggingPermissionStepFragment extends GuidedStepSupportFragment {

    public static final LoggingPermissionCompanion Companion = new LoggingPermissionCompanion();

    public SettingsHost settingsHost;

    public int selectedPosition = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.settingsHost = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        // A missing preference reads as true, so logging counts as opted in until the user opts
        // out.
        if (PrefsHelper.getBooleanPref(settingsHost, "PERMISSION_LOGGING", true)) {
            // Index 0 or 1 matches the checked row, either the opt-in check or the description
            // check.
            selectedPosition = 0;
            {
                String title = getString(R.string.permission_logging);
                SettingsHost.addCheckAction(actions, 1, title, null, true);
            }
            {
                String title = getString(R.string.logging_description);
                SettingsHost.addCheckAction(actions, 2, title, getString(R.string.logging_description_desc), false);
            }
            {
                // The log-request row (id 3) is only built while logging is on, so id 3 clicks
                // only happen in that state.
                String title = getString(R.string.get_logging);
                SettingsHost.addAction(actions, 3, title, getString(R.string.get_logging_desc), false);
            }
        } else {
            selectedPosition = 1;
            {
                String title = getString(R.string.permission_logging);
                SettingsHost.addCheckAction(actions, 1, title, null, false);
            }
            {
                String title = getString(R.string.logging_description);
                SettingsHost.addCheckAction(actions, 2, title, getString(R.string.logging_description_desc), true);
            }
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = settingsHost.getString(R.string.setting_logging_title);
        return new GuidanceStylist.Guidance(title, getString(R.string.setting_logging_desc), null, a_2.b(settingsHost, R.drawable.icon_leanback_settings_render_25dp));
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Bundle bundle = new Bundle();
        int id = (int) action.getId();
        // Opt-in enables collection on both analytics objects before saving the preference, then
        // reports the choice.
        if (id == 1) {
            bundle.putString("item_id", "OPT_IN");
            bundle.putString("content_type", "PERMISSION_LOGGING");
            this.settingsHost.getAnalytics().a(true);
            Q2.b_2.t().a(true);
            // Called before the preference is saved, so that an instance id exists once logging
            // counts as on.
            PrefsHelper.ensureInstanceId(settingsHost);
            PrefsHelper.putBooleanPref(settingsHost, "PERMISSION_LOGGING", true);
            // Report the choice as a "select_content" analytics event
            k0_2 measurement = this.settingsHost.getAnalytics().a;
            measurement.b(new t0_2(measurement, null, "select_content", bundle, false));
            getParentFragmentManager().popBackStack();
            return;
        }
        if (id != 2) {
            if (id == 3) {
                // Only the exact Japan locale (ja_JP) gets "jp"; plain Japanese without a region
                // falls back to "en".
                String locale = Locale.JAPAN.equals(Locale.getDefault()) ? "jp" : "en";
                String userId = PrefsHelper.getUserId(settingsHost);
                String url = "https://photos.app.example/mail/userid_log?id=" + userId + "&locale=" + locale;
                ShowQRCodeDialogFragment fragment = new ShowQRCodeDialogFragment();
                Bundle args = new Bundle();
                Bitmap bitmap = null;
                try {
                    // If the QR bitmap cannot be made, a null bitmap is still passed so the dialog
                    // can show the message by itself.
                    bitmap = QrCodeUtil.createBitmap(url);
                } catch (Exception e) {
                    Logger.logException(e);
                }
                args.putParcelable("KEY_BITMAP", bitmap);
                args.putString("KEY_MESSAGE", getString(R.string.message_show_qrcode_userid_log, "support@app.example", PrefsHelper.getUserId(requireContext())));
                fragment.setArguments(args);
                // Not cancelable, so the dialog must close itself; this step stays open underneath
                // because there is no pop here.
                fragment.setCancelable(false);
                FragmentManager parentFragmentManager = getParentFragmentManager();
                fragment.show(parentFragmentManager, "SetLoggingPermissionStepFragment");
                return;
            }
            // Unknown ids do nothing and keep the step open.
            return;
        }
        // Opt-out reports the event first, while collection is still on, so the opt-out itself
        // gets logged.
        bundle.putString("item_id", "OPT_OUT");
        bundle.putString("content_type", "PERMISSION_LOGGING");
        // Report the choice as a "select_content" analytics event
        k0_2 measurement = this.settingsHost.getAnalytics().a;
        measurement.b(new t0_2(measurement, null, "select_content", bundle, false));
        SettingsHost host = this.settingsHost;
        // Run the installation task in the background and notify the listener on success
        d_2 installations = (d_2) Q2.f_2.c().b(e_2.class);
        o_2 callable = new o_2(2, installations);
        m_2 task = android.support.v4.media.session.a_2.f(installations.h, callable);
        SuccessListener listener = new SuccessListener(host, 1);
        s_2 executor = h_2.a;
        k_2 completionListener = new k_2(executor, listener);
        // The listener is registered and the task started before the preference is cleared;
        // SuccessListener runs only if the installation task succeeds.
        task.b.j0(completionListener);
        task.o();
        PrefsHelper.putBooleanPref(settingsHost, "PERMISSION_LOGGING", false);
        // Collection is turned off after the preference is saved, on both analytics objects,
        // mirroring the opt-in order.
        this.settingsHost.getAnalytics().a(false);
        Q2.b_2.t().a(false);
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int i = selectedPosition;
        if (i >= 0) {
            setSelectedActionPosition(i);
        }
    }
}
