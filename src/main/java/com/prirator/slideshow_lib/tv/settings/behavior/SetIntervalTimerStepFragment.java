/*
 * Manages up to twenty daily start times for the slideshow, held as a JSON array of millisecond
 * timestamps in the "DRIFT_DELAY_TIMERS" preference. Stored times fill the first rows, and "add
 * new" rows fill the rest, each action id being its row index. A click opens a
 * TimePickerDialogFragment whose tag carries that index. The dialog's onTimeSet or onDelete edits
 * the in-memory array, rewrites the preference and relabels every row from the array.
 */
package com.prirator.slideshow_lib.tv.settings.behavior;

import androidx.core.content.ContextCompat;

import app.settings.tv.SettingsHost;


import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist.Guidance;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.ui.dialog.TimePickerDialogFragment;

import app.prefs.PrefsHelper;

import compat.Logger;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EventListener;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

/**
 * Description:	Dialog to select time to show slide show at, on a time, basis
 */
public final class SetIntervalTimerStepFragment extends GuidedStepSupportFragment
        implements EventListener {



    /**
     * In-memory copy of the stored times, loaded when the actions are built and replaced or edited
     * by onTimeSet and onDelete.
     */
    public JSONArray timers;
    public SettingsHost parent;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.parent = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, @Nullable Bundle savedInstanceState) {
        int top = 0;
        try {
            // An empty array is the default, so with nothing stored all twenty rows are "add new".
            String timersJson = PrefsHelper.getStringPref(parent, "DRIFT_DELAY_TIMERS", "[]");
            JSONArray jsonArray = new JSONArray(timersJson);
            timers = jsonArray;
            top = jsonArray.length();
            for (int index = 0; index < top; ++index) {
                long id = index;
                // Each time is shown with the default locale's time format, so only the time of
                // day is visible.
                String title = DateFormat.getTimeInstance().format(new Date(timers.getLong(index)));
                SettingsHost.addCheckedAction(actions, id, title, null, false);
            }
        } catch (Exception ex) {
            Logger.recordException(ex);
        }

        // Fill the remaining slots with empty "add new" entries
        int size = 20;
        // If twenty or more times are stored, top is at least size and no "add new" row is added.
        for (int index = top; index < size; ++index) {
            String title = getString(R.string.action_add_new);
            SettingsHost.addCheckedAction(actions, index, title, null, false);
        }
    }

    @NonNull
    @Override
    public Guidance onCreateGuidance(@Nullable Bundle savedInstanceState) {
        String title = requireActivity().getString(R.string.dialog_title_select_timer);
        Drawable icon = ContextCompat.getDrawable(parent, R.drawable.ic_clear);
        return new Guidance(title, null, null, icon);
    }

    public void onDelete(String tag) {
        // tag is the dialog tag, which holds the action id, and that id is the timer index.
        Integer position = Integer.parseInt(tag);
        // JSONArray.remove shifts later entries down, and refreshActionLabels then shifts the row
        // titles to match.
        timers.remove(position);
        String timersJson = timers.toString();
        PrefsHelper.putStringPref(parent, "DRIFT_DELAY_TIMERS", timersJson);
        refreshActionLabels();
    }

    @Override
    public void onGuidedActionClicked(@NonNull GuidedAction action) {
        // A row counts as deletable only when its title differs from the "add new" text, so only
        // stored times offer delete.
        boolean deleteable = !Objects.equals(action.getTitle(), getString(R.string.action_add_new));
        TimePickerDialogFragment fragment = new TimePickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_CAN_DELETE", deleteable);
        fragment.setArguments(bundle);
        fragment.setCancelable(false);
        FragmentManager fragmentManager = getChildFragmentManager();
        // The action id is the row index, and onTimeSet and onDelete parse this tag back to find
        // the entry.
        String tag = String.valueOf(action.getId());
        fragment.show(fragmentManager, tag);
    }

    public void onTimeSet(@NonNull Calendar calendar, String tag) {
        Integer position = Integer.parseInt(tag);
        // An index inside the array means an existing time is being edited, so it is removed
        // before the new one is appended. An "add new" index just appends.
        if (timers.length() > position) {
            timers.remove(position);
        }

        timers.put(calendar.getTime().getTime());

        ArrayList list = new ArrayList();

        try {
            int top = timers.length();
            for (int index = 0; index < top; ++index) {
                Object value = timers.getLong(index);
                list.add(value);
            }

            // Keep the stored times in ascending order
            if (list.size() > 1) {
                // Sorting by millisecond value keeps array order equal to row order. For example,
                // editing index 0 of [9:00, 18:00] to 20:00 gives [18:00] after the remove, then
                // [18:00, 20:00].
                Collections.sort(list);
            }

            timers = new JSONArray(list);

            String array = timers.toString();
            PrefsHelper.putStringPref(parent, "DRIFT_DELAY_TIMERS", array);
        } catch (Exception ex) {
            Logger.recordException(ex);
        }
        // Runs even when the array rebuild fails, so the rows always show the current in-memory
        // array.
        refreshActionLabels();
    }

    /**
     * Rewrites every row title by index from timers, then notifies each row so the list redraws
     * without rebuilding the actions.
     */
    public final void refreshActionLabels() {
        List<GuidedAction> actions = getActions();

        int top = actions.size();
        for (int index = 0; index < top; ++index) {
            if (timers.length() > index) {
                try {
                    actions.get(index).setTitle(DateFormat.getTimeInstance().format(new Date(timers.getLong(index))));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                actions.get(index).setTitle(getString(R.string.action_add_new));
            }

            notifyActionChanged(index);
        }
    }
}
