/*
 * Wraps a leanback TimePicker in an alert dialog for one interval-timer slot. onAttach takes the
 * listener from the parent fragment, or from the context when there is no parent, and stores it in
 * listener. onCreateDialog wires OK to a listener given the picker and this fragment, the negative
 * button to its own listener, and a delete button only when KEY_CAN_DELETE is true. As in the QR
 * dialog, a static map of tags allows one dialog per tag between show and onDetach.
 */
package com.prirator.slideshow_lib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.picker.TimePicker;

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.tv.settings.behavior.SetIntervalTimerStepFragment;

import app.dialog.listeners.EditOrTimePickerClickListener;
import app.dialog.listeners.TimePickerClickListener;
import app.dialog.listeners.TimePickerCompanion;
import app.dialog.DialogButtonListener;
import app.ui.binding.TimePickerBinding;

import java.util.HashMap;

/**
 * Leanback time picker for one interval-timer slot; the tag is the slot id. OK sends the time to
 * the host's onTimeSet, Delete (only when KEY_CAN_DELETE) sends the tag to onDelete.
 */
public final class TimePickerDialogFragment extends DialogFragment {
    public static final String KEY_CAN_DELETE = "KEY_CAN_DELETE";
    public static final HashMap shownTags = new HashMap<>();
    public static final TimePickerCompanion Companion = new TimePickerCompanion();
    /**
     * Null until onAttach succeeds.
     */
    public SetIntervalTimerStepFragment listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SetIntervalTimerStepFragment listener;

        try {
            // A parent fragment, when present, is used in preference to the context.
            Fragment f = this.getParentFragment();
            listener = f != null ? (SetIntervalTimerStepFragment) f : (SetIntervalTimerStepFragment) (Object) context;
        } catch (ClassCastException e) {
            // A failed cast from either source surfaces as this exception with a fixed message.
            throw new ClassCastException("Don't implement TimePickerDialogListener.");
        }

        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing argument reads as false, so the delete button is left out by default.
        boolean canDelete = this.requireArguments().getBoolean("KEY_CAN_DELETE");
        TimePickerBinding binding = DataBindingUtil.inflate(this.getLayoutInflater(), R.layout.dialog_time_picker, null, false);
        TimePicker picker = binding.picker;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setView(binding.getRoot());
        // The listener is handed the picker itself along with kind 1 and this fragment.
        builder.setPositiveButton(this.getString(R.string.yes), new EditOrTimePickerClickListener(picker, 1, this));
        builder.setNegativeButton(this.getString(R.string.no), new TimePickerClickListener());
        if (canDelete) {
            // Added only when deletion is allowed; its listener gets kind 7 and this fragment.
            builder.setNeutralButton(this.getString(R.string.dialog_delete), new DialogButtonListener(7, this));
        }
        return builder.create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the tag so the same slot's dialog can be shown again.
        shownTags.remove(this.getTag());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Only one dialog per tag is shown at a time
        if (shownTags.get(tag) == null) {
            // The tag is recorded before showing, so a repeated call made before this dialog
            // detaches finds it and returns.
            shownTags.put(tag, 1);
            super.show(manager, tag);
        }
    }
}
